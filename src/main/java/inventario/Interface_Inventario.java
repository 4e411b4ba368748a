/*
 * Stock-count screen. The user types a product's barcode, code or ID and presses Enter;
 * Class_Filtro_Produtos returns the SQL or null, and the match's description and stock appear
 * before focus moves to the quantity field. Enter there appends a row with the product and the
 * counted quantity, then clears the inputs. The static produto_id links the two steps: only a
 * successful lookup sets it, and a new lookup, Adicionar and each new frame clear it. Relatorio
 * turns the rows back into numbers in Dados and fills a Jasper report loaded from under
 * FB_RELATORIOS.
 */
package inventario;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;
import personalizados.IbrOptionpane;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis_Estoque;
import variaveis.Class_Variaveis_Plugins;

/**
 * Inventário: o produto digitado (barras, código ou ID) é achado por Class_Filtro_Produtos e entra
 * na lista com a quantidade contada ao lado do estoque; "Relatório" mostra a lista no relatório
 * de inventário.
 */
public class Interface_Inventario extends javax.swing.JInternalFrame {

    // PRODUTO ACHADO, À ESPERA DA QUANTIDADE CONTADA (null QUANDO NÃO HÁ)
    private static String produto_id = null;

    /**
     * The product found by the last lookup, waiting for its counted quantity.
     */
    public Interface_Inventario() {
        initComponents();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        txt_produto_id = new javax.swing.JTextField();
        txt_produto_descricao = new javax.swing.JTextField();
        txt_produto_estoque = new javax.swing.JTextField();
        txt_produto_qnt = new javax.swing.JTextField();
        Table = new javax.swing.JTable();
        bt_relatorio = new javax.swing.JButton();
        // The field is static, so it is reset here to keep a product found in an earlier window
        // from being added in this one.
        produto_id = null;

        setClosable(true);
        setResizable(true);
        setTitle("Inventário");
        addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                // Every time the frame is activated, typing goes to the product field.
                txt_produto_id.grabFocus();
            }
        });

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Produtos Contados", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(5, 5, 5, 5);
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;

        txt_produto_descricao.setEditable(false);
        txt_produto_estoque.setEditable(false);
        // The quantity text is later parsed as a number by Dados, so it must stay in the format
        // this document produces.
        txt_produto_qnt.setDocument(new Class_Quantidade_Document());
        String[] rotulos = {"Produto (barras, código ou ID):", "Descrição:", "Estoque:", "Quantidade contada:"};
        javax.swing.JTextField[] campos = {txt_produto_id, txt_produto_descricao, txt_produto_estoque, txt_produto_qnt};
        // Row i holds label i at column 0 with weight 0 and field i at column 1 with weight 1, so
        // only the fields grow when the frame is widened.
        for (int i = 0; i < campos.length; i++) {
            javax.swing.JLabel label = new javax.swing.JLabel(rotulos[i]);
            label.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
            campos[i].setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            jPanel1.add(label, c);
            c.gridx = 1;
            c.weightx = 1;
            jPanel1.add(campos[i], c);
        }
        txt_produto_id.addActionListener(evt -> Buscar_Produto());
        txt_produto_qnt.addActionListener(evt -> Adicionar());

        Table.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        Table.setRowHeight(21);
        Table.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Descrição", "Estoque", "Qnt. Contada"}) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        Table.getColumnModel().getColumn(1).setPreferredWidth(400);
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(Table);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(750, 300));
        // The table sits in the row after the four inputs and spans both columns. Its weighty of 1
        // gives it all the extra height.
        c.gridy = campos.length;
        c.gridx = 0;
        c.gridwidth = 2;
        c.weighty = 1;
        c.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(jScrollPane1, c);

        bt_relatorio.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        bt_relatorio.setText("Relatório");
        bt_relatorio.addActionListener(evt -> Relatorio());
        // The button goes in the next row with its natural size, pushed to the right edge.
        c.gridy++;
        c.weighty = 0;
        c.fill = java.awt.GridBagConstraints.NONE;
        c.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(bt_relatorio, c);

        getContentPane().add(jPanel1);
        pack();
    }

    // ENTER NO PRODUTO: MOSTRA A DESCRIÇÃO E O ESTOQUE DO PRODUTO ACHADO
    private static void Buscar_Produto() {
        // The old product is cleared before the lookup, so a failed search never leaves a stale ID
        // for Adicionar to use.
        produto_id = null;
        txt_produto_descricao.setText("");
        txt_produto_estoque.setText("");
        if (txt_produto_id.getText().trim().isEmpty()) {
            return;
        }
        // A null result means the typed value matched nothing, so no query is run.
        String sql = Class_Filtro_Produtos.Filtro_Direto_Produtos(txt_produto_id.getText().trim());
        if (sql == null) {
            IbrOptionpane.Show(null, "Produto não encontrado!");
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            // Only the first row is used. If the query returns no rows, the fields stay empty and
            // no message is shown.
            if (rs.next()) {
                produto_id = rs.getString("PRODUTO_ID");
                txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                // The pattern includes grouping. With 2 decimals, 1234.5 shows as 1.234,50 in a
                // Brazilian locale, which is the text Dados later parses back.
                txt_produto_estoque.setText(String.format("%,.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("PRODUTO_ESTOQUE")));
                txt_produto_qnt.grabFocus();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    // ENTER NA QUANTIDADE: O PRODUTO ENTRA NA LISTA COM A QUANTIDADE CONTADA
    private static void Adicionar() {
        // Both a looked-up product and a non-empty quantity are required. The quantity is not
        // trimmed.
        if (produto_id == null || txt_produto_qnt.getText().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o produto e a quantidade contada!");
            return;
        }
        ((DefaultTableModel) Table.getModel()).addRow(new Object[]{produto_id, txt_produto_descricao.getText(), txt_produto_estoque.getText(), txt_produto_qnt.getText()});
        // Everything is cleared after the add, so the next item needs a new lookup. Adding the
        // same product twice produces two rows.
        produto_id = null;
        txt_produto_id.setText("");
        txt_produto_descricao.setText("");
        txt_produto_estoque.setText("");
        txt_produto_qnt.setText("");
        txt_produto_id.grabFocus();
    }

    // AS LINHAS DA LISTA, NA ORDEM, PARA O RELATÓRIO
    protected static Class_Relatorio_Inventario_Fields Dados() {
        // Rows are read in table order and become the report's data source.
        Vector<Class_Relatorio_Inventario_Data_Set> vector = new Vector<>();
        for (int i = 0; i < Table.getRowCount(); i++) {
            // Removing "." and then swapping "," for "." turns 1.234,50 into 1234.50. A
            // non-integer ID or an unparseable number throws NumberFormatException, which
            // Relatorio does not catch.
            vector.add(new Class_Relatorio_Inventario_Data_Set(Integer.valueOf(String.valueOf(Table.getValueAt(i, 0))), String.valueOf(Table.getValueAt(i, 1)),
                    Double.valueOf(String.valueOf(Table.getValueAt(i, 2)).replace(".", "").replace(",", ".")),
                    Double.valueOf(String.valueOf(Table.getValueAt(i, 3)).replace(".", "").replace(",", "."))));
        }
        return new Class_Relatorio_Inventario_Fields(vector);
    }

    private static void Relatorio() {
        try {
            // The report gets no parameters; every value comes from the rows in Dados.
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_Estoque.FB_RELATORIOS + "/Inventario/relatorio_inventario.jasper", new HashMap<>(), Dados());
            // Passing false keeps the viewer from exiting the application when it is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private javax.swing.JPanel jPanel1;
    protected static javax.swing.JTextField txt_produto_id;
    protected static javax.swing.JTextField txt_produto_descricao;
    protected static javax.swing.JTextField txt_produto_estoque;
    protected static javax.swing.JTextField txt_produto_qnt;
    protected static javax.swing.JTable Table;
    protected static javax.swing.JButton bt_relatorio;
}
