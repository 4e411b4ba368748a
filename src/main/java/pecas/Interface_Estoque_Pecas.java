/*
 * Stock screen for parts. The filter fields and the read-only table are built once, and the brand,
 * model and category combos are filled from Class_Busca_Info_Pecas. The search button hands over
 * to Class_Filtro_Pecas.Filtro_Pecas, which takes no arguments. The widgets are protected static
 * fields, so other classes of the package reach them without an instance, and Interface_Peca
 * refreshes this table after a save only when Table is not null. Selected rows feed two actions:
 * every selected ID goes to the label printer, while the first selected row opens Interface_Peca
 * in edit or new mode.
 */
package pecas;

import java.util.ArrayList;
import java.util.List;

import personalizados.IbrOptionpane;
import torraro.Class_Gerar_Etiquetas_CDV;

/**
 * Estoque de pecas: filtra as pecas das sucatas (Class_Filtro_Pecas), imprime as etiquetas CDV das
 * linhas escolhidas e abre a peca escolhida (ou uma nova peca do mesmo veiculo) no formulario.
 */
public class Interface_Estoque_Pecas extends javax.swing.JInternalFrame {

    /**
     * The widgets are built first because the three fill calls below receive the combos that
     * initComponents creates.
     */
    public Interface_Estoque_Pecas() {
        initComponents();
        Class_Busca_Info_Pecas.Marcas(txt_marca);
        Class_Busca_Info_Pecas.Modelos(txt_modelo);
        Class_Busca_Info_Pecas.Categorias(txt_categoria);
    }

    private void initComponents() {

        // The handlers below rely on this column order: column 0 must hold Integer IDs, since they
        // are cast, and columns 3 to 6 make up the vehicle text.
        Table = new javax.swing.JTable(new javax.swing.table.DefaultTableModel(new Object[]{"ID", "Descrição", "Categoria", "Placa", "Marca", "Modelo", "Ano", "Estoque", "Valor Venda"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell is read-only, so a double click selects a row instead of starting an
                // edit that could change the IDs the buttons read.
                return false;
            }
        });
        check_inativo = new javax.swing.JCheckBox();
        txt_ano = new javax.swing.JTextField();
        txt_categoria = new javax.swing.JComboBox<>();
        txt_certidao_baixa = new javax.swing.JTextField();
        txt_chassi = new javax.swing.JTextField();
        txt_descricao = new javax.swing.JTextField();
        txt_marca = new javax.swing.JComboBox<>();
        txt_modelo = new javax.swing.JComboBox<>();
        txt_placa = new javax.swing.JTextField();
        rb_modelo_1 = new javax.swing.JRadioButton("Modelo 1", true);
        rb_modelo_2 = new javax.swing.JRadioButton("Modelo 2");
        btn_pesquisar = new javax.swing.JButton("Pesquisar");
        btn_etiquetas = new javax.swing.JButton("Imprimir Etiquetas");
        btn_editar = new javax.swing.JButton("Editar Peça");
        btn_nova = new javax.swing.JButton("Nova Peça");

        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        setTitle("Estoque de Peças");

        // FILTROS: ROTULO E CAMPO LADO A LADO, QUATRO PARES POR LINHA
        javax.swing.JPanel jPanel1 = Painel("Filtros", new java.awt.GridBagLayout());
        Object[] campos = {"Descrição:", txt_descricao, "Placa:", txt_placa, "Chassi:", txt_chassi, "Certidão de Baixa:", txt_certidao_baixa,
            "Marca:", txt_marca, "Modelo:", txt_modelo, "Ano:", txt_ano, "Categoria:", txt_categoria};
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Walks the array two entries at a time, label then field; with gridy = i / 8 and gridx =
        // i % 8 each row holds four pairs, e.g. "Marca:" at i = 8 lands on row 1, column 0, with
        // its combo at column 1.
        for (int i = 0; i < campos.length; i += 2) {
            javax.swing.JLabel label = new javax.swing.JLabel((String) campos[i]);
            label.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            javax.swing.JComponent campo = (javax.swing.JComponent) campos[i + 1];
            campo.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            campo.setPreferredSize(new java.awt.Dimension(170, 26));
            c.gridy = i / 8;
            c.gridx = i % 8;
            // weightx is reset on each pass because the same constraints object is reused; labels
            // keep their width and only the fields take extra space.
            c.weightx = 0;
            jPanel1.add(label, c);
            c.gridx++;
            c.weightx = 1;
            jPanel1.add(campo, c);
        }
        check_inativo.setText("Somente peças inativas");
        check_inativo.setOpaque(false);
        // Row 2 sits below the two rows of pairs. The checkbox spans four columns, and gridwidth
        // goes back to 1 so the search button occupies only the last column, 7.
        c.gridy = 2;
        c.gridx = 0;
        c.gridwidth = 4;
        c.weightx = 0;
        jPanel1.add(check_inativo, c);
        c.gridx = 7;
        c.gridwidth = 1;
        jPanel1.add(btn_pesquisar, c);

        javax.swing.JPanel jPanel2 = Painel("Peças", new java.awt.BorderLayout());
        Table.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        Table.setRowHeight(22);
        jPanel2.add(new javax.swing.JScrollPane(Table), java.awt.BorderLayout.CENTER);

        // ETIQUETAS E PECAS DAS LINHAS ESCOLHIDAS
        javax.swing.JPanel jPanel3 = Painel("Etiquetas e Peças", new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 3));
        javax.swing.ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup();
        javax.swing.JLabel jLabel1 = new javax.swing.JLabel("Modelo da etiqueta:");
        jPanel3.add(jLabel1);
        for (javax.swing.JRadioButton rb : new javax.swing.JRadioButton[]{rb_modelo_1, rb_modelo_2}) {
            buttonGroup1.add(rb);
            rb.setOpaque(false);
            jPanel3.add(rb);
        }
        jPanel3.add(btn_etiquetas);
        jPanel3.add(btn_editar);
        jPanel3.add(btn_nova);
        for (javax.swing.JComponent comp : new javax.swing.JComponent[]{jLabel1, rb_modelo_1, rb_modelo_2, check_inativo, btn_pesquisar, btn_etiquetas, btn_editar, btn_nova}) {
            comp.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        }
        // getResource returns null if the image is missing from the classpath, and ImageIcon then
        // fails, so these images must be packaged with the application.
        btn_pesquisar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_editar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N

        btn_pesquisar.addActionListener(evt -> Class_Filtro_Pecas.Filtro_Pecas());
        btn_etiquetas.addActionListener(evt -> btn_etiquetasActionPerformed());
        btn_editar.addActionListener(evt -> Abrir_Peca(false));
        btn_nova.addActionListener(evt -> Abrir_Peca(true));

        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);
        setSize(1100, 600);
    }

    /**
     * Gives the three panels a shared look: a light background, a rounded grey line border and a
     * titled caption; the caller picks the layout.
     */
    private static javax.swing.JPanel Painel(String titulo, java.awt.LayoutManager layout) {
        javax.swing.JPanel painel = new javax.swing.JPanel(layout);
        painel.setBackground(new java.awt.Color(252, 252, 252));
        painel.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), titulo, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        return painel;
    }

    /**
     * Etiquetas das linhas escolhidas, no modelo marcado na tela.
     */
    private void btn_etiquetasActionPerformed() {
        // Collects the ID of every selected row; getSelectedRows gives view indices, which is what
        // JTable.getValueAt expects, and all IDs go to the printer in one call.
        List<Integer> ids = new ArrayList<>();
        for (int linha : Table.getSelectedRows()) {
            ids.add((Integer) Table.getValueAt(linha, 0));
        }
        // With nothing selected, the user is warned and the printer is not called.
        if (ids.isEmpty()) {
            IbrOptionpane.Show(this, "Selecione as peças para as etiquetas!");
            return;
        }
        // Both flags are passed. The two radios share a group that starts with Modelo 1 on, so a
        // user click leaves just one of them selected.
        Class_Gerar_Etiquetas_CDV.Imprimir_Etiquetas(ids, rb_modelo_1.isSelected(), rb_modelo_2.isSelected());
    }

    /**
     * Abre a peca da linha escolhida; com "nova", um formulario em branco para o veiculo dela.
     */
    private void Abrir_Peca(boolean nova) {
        // getSelectedRow returns the first selected row, or -1 when none is selected, so with
        // several rows selected only the topmost one opens.
        int linha = Table.getSelectedRow();
        if (linha < 0) {
            IbrOptionpane.Show(this, "Selecione uma peça na lista!");
            return;
        }
        // Builds the caption shown in the form as placa - marca modelo ano, taken from columns 3
        // to 6.
        String veiculo = Table.getValueAt(linha, 3) + " - " + Table.getValueAt(linha, 4) + " " + Table.getValueAt(linha, 5) + " " + Table.getValueAt(linha, 6);
        // The row's product ID is passed in both modes. For a new part, Interface_Peca uses it
        // only to find the vehicle, and the nova flag decides between editing and a blank form.
        estoque.Interface_Principal.Abrir(new Interface_Peca((Integer) Table.getValueAt(linha, 0), nova, veiculo));
    }

    /**
     * Static so that Interface_Peca can test and refresh this table after saving; it stays null
     * until this screen has been built.
     */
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
    protected static javax.swing.JRadioButton rb_modelo_1;
    protected static javax.swing.JRadioButton rb_modelo_2;
    protected static javax.swing.JButton btn_pesquisar;
    protected static javax.swing.JButton btn_etiquetas;
    protected static javax.swing.JButton btn_editar;
    protected static javax.swing.JButton btn_nova;

}
