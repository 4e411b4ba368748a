package estoque;

/**
 * Estoque de produtos.
 */
public class Interface_Estoque extends javax.swing.JInternalFrame {

    public Interface_Estoque() {
        initComponents();
    }

    private void initComponents() {
        setClosable(true);
        setTitle("Estoque de produtos");
        pack();
    }
}
