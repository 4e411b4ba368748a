/*
 * Main application window. Its content pane is a JDesktopPane kept in a static field, and each
 * menu item creates a fresh internal frame and hands it to Abrir. Other screens, such as the Novo
 * button in the stock list, call Abrir directly, so this window must be constructed before any of
 * them opens a frame.
 */
package estoque;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Janela principal: a area de trabalho e o menu que abre cada tela.
 */
public class Interface_Principal extends javax.swing.JFrame {

    /**
     * Stays null until initComponents runs, and Abrir depends on it.
     */
    public static javax.swing.JDesktopPane desktop;

    public Interface_Principal() {
        initComponents();
    }

    private void initComponents() {
        desktop = new javax.swing.JDesktopPane();
        desktop.setBackground(new java.awt.Color(252, 252, 252));
        javax.swing.JMenuBar menu = new javax.swing.JMenuBar();

        JMenu menu_estoque = new JMenu("Estoque");
        // The Supplier defers building the frame until the click, so each click opens a new window
        // and does not reuse a previous one.
        Item(menu_estoque, "Estoque de Produtos", () -> new Interface_Estoque());
        Item(menu_estoque, "Cadastrar Produto", () -> new Interface_Cadastrar_Produto());
        Item(menu_estoque, "Gerar TXT de Itens (Balança)", () -> new Interface_Gerar_Txt_Itens());
        Item(menu_estoque, "Inventário", () -> new inventario.Interface_Inventario());
        menu.add(menu_estoque);

        JMenu menu_pecas = new JMenu("Peças");
        Item(menu_pecas, "Estoque de Peças", () -> new pecas.Interface_Estoque_Pecas());
        Item(menu_pecas, "Nova Sucata", () -> new pecas.Interface_Nova_Sucata());
        menu.add(menu_pecas);

        JMenu menu_sybenex = new JMenu("SybeNex");
        Item(menu_sybenex, "Consultar Produto", () -> new sybenex.Interface_SybeNex());
        menu.add(menu_sybenex);

        setJMenuBar(menu);
        setContentPane(desktop);
        setTitle("Estoque");
        // Closing this window ends the whole JVM, along with any internal frames still open.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setSize(1280, 800);
        setLocationRelativeTo(null);
    }

    private static void Item(JMenu menu, String texto, java.util.function.Supplier<JInternalFrame> tela) {
        JMenuItem item = new JMenuItem(texto);
        item.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // tela.get() runs on every click, so a frame constructor runs each time the item is
        // chosen.
        item.addActionListener(evt -> Abrir(tela.get()));
        menu.add(item);
    }

    /**
     * Mostra a tela na area de trabalho e a traz para a frente.
     */
    public static void Abrir(JInternalFrame tela) {
        // Adding to the desktop must come before setVisible and setSelected, because an internal
        // frame can only be selected once it is inside a desktop.
        desktop.add(tela);
        tela.setVisible(true);
        try {
            // A listener may veto the selection. In that case the frame stays visible but not in
            // front, and only the stack trace is printed.
            tela.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }
    }
}
