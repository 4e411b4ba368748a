/*
 * Loads the program configuration and starts, once per JVM, a daemon thread that checks the event
 * thread every 50 ms for showing JOptionPane dialogs. It records each message and disposes the
 * dialog. Disposing ends the modal call that showed the dialog, so tests that trigger messages are
 * not left waiting.
 */
package apoio;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import estoque.Class_Inicio;

/**
 * Apoio dos testes: carrega as configuracoes do programa e fecha cada mensagem (JOptionPane) que
 * aparece, guardando o seu texto em "mensagens".
 */
public class Mensagens {

    /**
     * A CopyOnWriteArrayList, because the event thread adds while test threads read and clear.
     */
    public static final List<String> mensagens = new CopyOnWriteArrayList<>();
    private static Thread vigia;

    public static synchronized void Iniciar() throws Exception {
        Class_Inicio.Carregar_Configuracoes("estoque.properties");
        // The configuration is reloaded on every call, but the watcher is started only once.
        if (vigia != null) {
            return;
        }
        vigia = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
                                    && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                                mensagens.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
                                w.dispose();
                            }
                        }
                    });
                } catch (Exception e) {
                    return;
                }
            }
        });
        // A daemon thread, so its endless loop does not keep the JVM alive after the tests.
        vigia.setDaemon(true);
        vigia.start();
    }
}
