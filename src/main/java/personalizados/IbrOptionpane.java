/*
 * Wraps JOptionPane.showMessageDialog behind one static call that shows a message over parent.
 */
package personalizados;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Caixa de mensagem do programa.
 */
public class IbrOptionpane {

    public static void Show(Component parent, String mensagem) {
        JOptionPane.showMessageDialog(parent, mensagem);
    }
}
