package pecas;

/**
 * Estoque de pecas.
 */
public class Interface_Estoque_Pecas extends javax.swing.JInternalFrame {

    public Interface_Estoque_Pecas() {
        initComponents();
    }

    private void initComponents() {

        Table = new javax.swing.JTable(new javax.swing.table.DefaultTableModel(0, 9));
        check_inativo = new javax.swing.JCheckBox();
        txt_ano = new javax.swing.JTextField();
        txt_categoria = new javax.swing.JComboBox<>();
        txt_certidao_baixa = new javax.swing.JTextField();
        txt_chassi = new javax.swing.JTextField();
        txt_descricao = new javax.swing.JTextField();
        txt_marca = new javax.swing.JComboBox<>();
        txt_modelo = new javax.swing.JComboBox<>();
        txt_placa = new javax.swing.JTextField();

        setClosable(true);
        setTitle("Estoque de pecas");
        pack();
    }

    protected static javax.swing.JTable Table;
    protected static javax.swing.JCheckBox check_inativo;
    protected static javax.swing.JTextField txt_ano;
    protected static javax.swing.JComboBox<String> txt_categoria;
    protected static javax.swing.JTextField txt_certidao_baixa;
    protected static javax.swing.JTextField txt_chassi;
    protected static javax.swing.JTextField txt_descricao;
    protected static javax.swing.JComboBox<String> txt_marca;
    protected static javax.swing.JComboBox<String> txt_modelo;
    protected static javax.swing.JTextField txt_placa;

}
