package sybenex;

/**
 * SybeNex.
 */
public class Interface_SybeNex extends javax.swing.JInternalFrame {

    public Interface_SybeNex() {
        initComponents();
    }

    private void initComponents() {

        txt_produto_id = new javax.swing.JTextField();

        setClosable(true);
        setTitle("SybeNex");
        pack();
    }

    protected static javax.swing.JTextField txt_produto_id;

}
