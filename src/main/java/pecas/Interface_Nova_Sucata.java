package pecas;

/**
 * Nova sucata.
 */
public class Interface_Nova_Sucata extends javax.swing.JInternalFrame {

    public Interface_Nova_Sucata() {
        initComponents();
    }

    private void initComponents() {

        txt_sucata_chave = new javax.swing.JTextField();
        txt_sucata_fornecedor = new javax.swing.JTextField();
        txt_sucata_id_for = new javax.swing.JTextField();
        txt_sucata_marca = new javax.swing.JComboBox<>();
        txt_sucata_modelo = new javax.swing.JComboBox<>();
        txt_sucata_numero_nfe = new javax.swing.JTextField();
        txt_sucata_valor = new javax.swing.JTextField();

        setClosable(true);
        setTitle("Nova sucata");
        pack();
    }

    protected static javax.swing.JTextField txt_sucata_chave;
    protected static javax.swing.JTextField txt_sucata_fornecedor;
    protected static javax.swing.JTextField txt_sucata_id_for;
    protected static javax.swing.JComboBox<String> txt_sucata_marca;
    protected static javax.swing.JComboBox<String> txt_sucata_modelo;
    protected static javax.swing.JTextField txt_sucata_numero_nfe;
    protected static javax.swing.JTextField txt_sucata_valor;

}
