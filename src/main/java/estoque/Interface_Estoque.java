/*
 * Swing internal frame that lists products or raw materials in a read-only table and rebuilds the
 * table from the database on every search. Its controls are static fields, so Buscar, Modo and
 * Editar act on whichever instance ran initComponents last, and none of them works before one has
 * been built. Buscar gets a WHERE condition from Class_Filtro_Generico_Estoque for products, or a
 * whole query from Class_Filtro_Produto_MP_Estoque for raw materials, and maps each result row to
 * eight columns. Editar takes the ID from the selected row and opens the edit frame through
 * Interface_Principal.Abrir. Button access comes from the Class_Variaveis_Estoque flags.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;
import variaveis.Class_Variaveis_Estoque;
import variaveis.Class_Variaveis_Plugins;

/**
 * Estoque de produtos: busca produtos (ou ativos imobilizados) por codigo, barras, id ou parte da
 * descricao, ou materias-primas; abre o cadastro de um novo produto e a edicao do escolhido.
 */
public class Interface_Estoque extends javax.swing.JInternalFrame {

    public Interface_Estoque() {
        initComponents();
    }

    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel(new java.awt.BorderLayout(5, 5));
        javax.swing.JPanel jPanel2 = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 8, 5));
        javax.swing.JPanel jPanel3 = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 8, 5));
        jLabel1 = new javax.swing.JLabel("Buscar:");
        jLabel2 = new javax.swing.JLabel("Listar:");
        txt_busca = new javax.swing.JTextField(25);
        btn_buscar = new javax.swing.JButton("Buscar");
        rb_produtos = new javax.swing.JRadioButton("Produtos", true);
        rb_materia_prima = new javax.swing.JRadioButton("Matérias-primas");
        check_imobilizados = new javax.swing.JCheckBox("Ativos imobilizados");
        btn_novo = new javax.swing.JButton("Novo");
        btn_editar = new javax.swing.JButton("Editar");
        // Cells are never editable. The column order here must match the row arrays built in
        // Buscar, and Editar reads the ID from column 0.
        Table_Estoque = new javax.swing.JTable(new DefaultTableModel(new String[]{"ID", "Código", "Código de Barras", "Descrição", "Marca", "Estoque", "Valor de Venda", "Ativo"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });

        setClosable(true);
        setResizable(true);
        setTitle("Estoque de produtos");

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Estoque de Produtos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel2.setOpaque(false);
        jPanel3.setOpaque(false);

        buttonGroup1.add(rb_produtos);
        buttonGroup1.add(rb_materia_prima);
        btn_buscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_editar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N
        // Each search control gets the same font. Only the text field stays opaque, so the labels
        // and toggles show the panel background through the transparent jPanel2.
        for (javax.swing.JComponent c : new javax.swing.JComponent[]{jLabel1, txt_busca, btn_buscar, jLabel2, rb_produtos, rb_materia_prima, check_imobilizados}) {
            c.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
            c.setOpaque(c == txt_busca);
            jPanel2.add(c);
        }
        for (javax.swing.JButton b : new javax.swing.JButton[]{btn_novo, btn_editar}) {
            b.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            jPanel3.add(b);
        }
        Table_Estoque.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        Table_Estoque.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Column 3 is the description, so it gets the widest preferred size.
        Table_Estoque.getColumnModel().getColumn(3).setPreferredWidth(300);
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(Table_Estoque);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(1000, 400));

        // Enter no campo, o botao, a caixa de imobilizados e a troca de lista refazem a busca.
        txt_busca.addActionListener(evt -> Buscar());
        btn_buscar.addActionListener(evt -> Buscar());
        check_imobilizados.addActionListener(evt -> Buscar());
        // Both radio buttons go through Modo so the buttons are enabled or disabled before the
        // list reloads in the new mode.
        rb_produtos.addActionListener(evt -> Modo());
        rb_materia_prima.addActionListener(evt -> Modo());
        // Each click builds a new registration frame; open ones are not reused.
        btn_novo.addActionListener(evt -> Interface_Principal.Abrir(new Interface_Cadastrar_Produto()));
        btn_editar.addActionListener(evt -> Editar());

        // Novo is set once, when the frame is built. Modo_Botoes then sets the other two buttons
        // for the default Produtos selection.
        btn_novo.setEnabled(Class_Variaveis_Estoque.CON_ACES_ESTOQUE_NOVO);
        Modo_Botoes();

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);
        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel3, java.awt.BorderLayout.SOUTH);
        getContentPane().add(jPanel1);
        pack();
    }

    // Imobilizados e Editar valem so para produtos: as materias-primas tem ids de outra tabela.
    private static void Modo_Botoes() {
        boolean produtos = rb_produtos.isSelected();
        check_imobilizados.setEnabled(produtos && Class_Variaveis_Estoque.CON_ACES_ESTOQUE_IMOBILIZADOS);
        btn_editar.setEnabled(produtos && Class_Variaveis_Estoque.CON_ACES_ESTOQUE_EDITAR);
    }

    private static void Modo() {
        // Buttons are updated first, so Editar is already disabled while the raw-material rows are
        // loading.
        Modo_Botoes();
        Buscar();
    }

    /**
     * Enche a tabela: produtos pela condicao de Class_Filtro_Generico_Estoque ("S" com a caixa de
     * imobilizados marcada), ou materias-primas pela query de Class_Filtro_Produto_MP_Estoque,
     * que nao tem marca, valor de venda nem ativo. Filtro sem resultado (null) deixa a tabela vazia.
     */
    protected static void Buscar() {
        DefaultTableModel table = (DefaultTableModel) Table_Estoque.getModel();
        // Rows are cleared before the filter is consulted, so a null query or a failed query
        // leaves the table empty rather than stale.
        table.setRowCount(0);
        String info = txt_busca.getText().trim();
        boolean materia_prima = rb_materia_prima.isSelected();
        String query;
        if (materia_prima) {
            query = Class_Filtro_Produto_MP_Estoque.Filtro_Produtos(info);
        } else {
            // "S" asks the filter for fixed assets and "N" for ordinary products, according to the
            // checkbox.
            String condicao = Class_Filtro_Generico_Estoque.Filtro_Estoque(info, check_imobilizados.isSelected() ? "S" : "N");
            // The condition is appended after "where", so it must be a complete SQL boolean
            // expression. The select list fixes the indices used below: 6 is stock, 7 is sale
            // value and 8 is active.
            query = condicao == null ? null : "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_MARCA, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_ATIVO from PRODUTOS where " + condicao;
        }
        if (query == null) {
            return;
        }
        // Try-with-resources closes the result set, statement and connection in reverse order,
        // whether the loop ends normally or throws.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(query); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The pattern is built from CASAS_DECIMAIS_QNT. With 3 it becomes "%.03f" and 12.5
                // shows as 12.500; with 0 it becomes "%.00f" and 12.5 rounds to 13. Raw-material
                // queries must return stock as their fifth column, and products as their sixth.
                String estoque = String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(materia_prima ? 5 : 6));
                if (materia_prima) {
                    // Raw materials have no brand, sale value or active flag, so those cells get
                    // empty strings to keep eight columns.
                    table.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), "", estoque, "", ""});
                } else {
                    // The sale value always has two decimals, for example 7.5 becomes 7.50, using
                    // the default locale's decimal separator.
                    table.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), estoque, String.format("%.02f", rs.getDouble(7)), rs.getString(8)});
                }
            }
        } catch (Exception e) {
            // Any failure, including one partway through the loop, is printed and shown in a
            // dialog. Rows added before the failure stay in the table.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    protected static void Editar() {
        // getSelectedRow returns -1 when nothing is selected. Single selection mode means there is
        // at most one row.
        int linha = Table_Estoque.getSelectedRow();
        if (linha < 0) {
            IbrOptionpane.Show(null, "Selecione um produto na tabela!");
            return;
        }
        // The ID cell is passed to the edit frame as text. Editar is only enabled in product mode,
        // so this ID is always a PRODUTO_ID.
        Interface_Principal.Abrir(new Interface_Editar_Produto(String.valueOf(Table_Estoque.getValueAt(linha, 0))));
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * Static, so every screen in the package reads and writes the same components, the ones of the
     * last instance built.
     */
    protected static javax.swing.JTextField txt_busca;
    protected static javax.swing.JButton btn_buscar;
    protected static javax.swing.JRadioButton rb_produtos;
    protected static javax.swing.JRadioButton rb_materia_prima;
    protected static javax.swing.JCheckBox check_imobilizados;
    protected static javax.swing.JButton btn_novo;
    protected static javax.swing.JButton btn_editar;
    protected static javax.swing.JTable Table_Estoque;
}
