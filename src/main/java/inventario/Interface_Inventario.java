package inventario;

/**
 * Inventário.
 */
public class Interface_Inventario extends javax.swing.JInternalFrame {

    public Interface_Inventario() {
        initComponents();
    }

    private void initComponents() {
        setClosable(true);
        setTitle("Inventário");
        pack();
    }
}
