/*
 * Opens a demo window whose code field, description field and "Adicionar" button are handed to
 * Interface_Busca_Produto through that class's static fields. main selects the pt-BR locale data,
 * loads the settings file named by the first argument (or estoque.properties), then builds the
 * window on the event thread and opens a search at once. The "Buscar Produto" button runs
 * Abrir_Busca again. Each run first points the search class at this window's fields, then adds a
 * new search frame to the desktop pane.
 */
package agregados;

import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import estoque.Class_Inicio;

/**
 * Exemplo de quem chama Interface_Busca_Produto: uma janela com o código e a descrição do produto e
 * o botão "Adicionar", que a busca preenche e aperta quando o produto é escolhido.
 */
public class Class_Exemplo_Busca_Produto {

    /**
     * Static so that both the event-thread lambda and Abrir_Busca reach them; they stay null until
     * the invokeLater block has run.
     */
    private static JTextField produto_id;
    private static JTextField produto_name;
    private static javax.swing.JButton bt_add;
    private static javax.swing.JDesktopPane desktop;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.locale.providers", "COMPAT,CLDR");
        Locale.setDefault(new Locale("pt", "BR"));
        // Runs before any window exists. A missing settings file, or a FB_PORTA or
        // CASAS_DECIMAIS_QNT value that is not a number, throws out of main and no window opens.
        Class_Inicio.Carregar_Configuracoes(args.length > 0 ? args[0] : "estoque.properties");
        java.awt.EventQueue.invokeLater(() -> {
            javax.swing.JFrame frame = new javax.swing.JFrame("Exemplo - Busca de Produto (agregados)");
            javax.swing.JPanel jPanel1 = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
            jPanel1.setBackground(new java.awt.Color(252, 252, 252));
            jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Produto Adicionado", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
            produto_id = new JTextField(10);
            produto_name = new JTextField(30);
            bt_add = new javax.swing.JButton("Adicionar");
            // The listener reads both fields at click time, so the dialog shows whatever they hold
            // at that moment, including text the search wrote.
            bt_add.addActionListener(evt -> JOptionPane.showMessageDialog(frame, "Adicionado: " + produto_id.getText() + " - " + produto_name.getText()));
            javax.swing.JButton bt_buscar = new javax.swing.JButton("Buscar Produto");
            bt_buscar.addActionListener(evt -> Abrir_Busca());
            jPanel1.add(new javax.swing.JLabel("Código:"));
            jPanel1.add(produto_id);
            jPanel1.add(new javax.swing.JLabel("Descrição:"));
            jPanel1.add(produto_name);
            jPanel1.add(bt_add);
            jPanel1.add(bt_buscar);
            for (java.awt.Component c : jPanel1.getComponents()) {
                c.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            }
            // The desktop must exist before the Abrir_Busca call below, which adds the search
            // frame to it.
            desktop = new javax.swing.JDesktopPane();
            frame.add(jPanel1, java.awt.BorderLayout.NORTH);
            frame.add(desktop, java.awt.BorderLayout.CENTER);
            frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
            frame.setSize(1000, 500);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            Abrir_Busca();
        });
    }

    // OS CAMPOS DESTA JANELA SÃO OS ALVOS DA BUSCA
    private static void Abrir_Busca() {
        // Reassigned before every new search frame, so each frame gets this window's current
        // fields.
        Interface_Busca_Produto.produto_id = produto_id;
        Interface_Busca_Produto.produto_name = produto_name;
        Interface_Busca_Produto.bt_add = bt_add;
        Interface_Busca_Produto busca = new Interface_Busca_Produto();
        desktop.add(busca);
        busca.setVisible(true);
        try {
            // If selection is vetoed, the trace is only printed and the frame stays open without
            // focus.
            busca.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }
    }
}
