/*
 * Runs a modal search dialog. Enter in the text box passes the trimmed text to the caller's filter
 * function, runs the SQL it returns, and lists the named columns of each row. Enter on the table
 * or a double click copies the selected row into escolhido and disposes the dialog. That ends the
 * blocking setVisible in Buscar, so Buscar can return the values. The column names serve both as
 * table headers and as ResultSet labels.
 */
package personalizados;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.Function;

import javax.swing.table.DefaultTableModel;

/**
 * Janela de busca comum: o texto digitado vai ao filtro, que devolve a query; a linha escolhida
 * (Enter ou duplo clique) volta a quem chamou com os valores das colunas pedidas.
 */
public class Interface_Busca extends javax.swing.JDialog {

    /**
     * Turns the typed text into a SQL query; returning null leaves the table empty without
     * touching the database.
     */
    private final Function<String, String> filtro;
    private final String[] colunas;
    /**
     * Stays null unless a row is chosen, which is how Buscar reports a dialog closed without a
     * choice.
     */
    private String[] escolhido = null;

    protected javax.swing.JTextField txt_filtro;
    protected javax.swing.JTable tabela_info;

    private Interface_Busca(String titulo, Function<String, String> filtro, String[] colunas) {
        super((java.awt.Frame) null, titulo, true);
        this.filtro = filtro;
        this.colunas = colunas;
        initComponents();
    }

    /**
     * Abre a busca e espera a escolha; devolve null quando a janela fecha sem escolha.
     */
    public static String[] Buscar(String titulo, Function<String, String> filtro, String... colunas) {
        Interface_Busca busca = new Interface_Busca(titulo, filtro, colunas);
        busca.setVisible(true);
        return busca.escolhido;
    }

    private void initComponents() {
        javax.swing.JPanel jPanel1 = new javax.swing.JPanel(new java.awt.BorderLayout(5, 5));
        txt_filtro = new javax.swing.JTextField();
        // Cells are read-only, so a double click picks the row instead of starting an edit.
        tabela_info = new javax.swing.JTable(new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), getTitle(), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        txt_filtro.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        tabela_info.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        tabela_info.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // Enter in the filter box reloads the table. When rows came back, it selects the first one
        // and moves focus there, so a second Enter chooses it.
        txt_filtro.addActionListener(evt -> {
            Filtrar();
            if (tabela_info.getRowCount() > 0) {
                tabela_info.changeSelection(0, 0, false, false);
                tabela_info.requestFocus();
            }
        });
        // Putting Enter into this map replaces whatever Enter action the table had there, so Enter
        // now chooses the selected row.
        tabela_info.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "escolher");
        tabela_info.getActionMap().put("escolher", new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Escolher();
            }
        });
        tabela_info.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Escolher();
                }
            }
        });

        jPanel1.add(txt_filtro, java.awt.BorderLayout.NORTH);
        jPanel1.add(new javax.swing.JScrollPane(tabela_info), java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel1);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setSize(700, 400);
        setLocationRelativeTo(null);
    }

    // ENCHE A TABELA COM AS COLUNAS PEDIDAS DA QUERY DO FILTRO
    private void Filtrar() {
        DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
        // Old rows are cleared first, so a null query leaves the table empty and a query that
        // fails midway leaves only the rows read before the error.
        table.setRowCount(0);
        String query = filtro.apply(txt_filtro.getText().trim());
        if (query == null) {
            return;
        }
        // The connection, statement and result set are all closed by try-with-resources, even when
        // reading fails.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(query); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                Object[] linha = new Object[colunas.length];
                for (int i = 0; i < colunas.length; i++) {
                    linha[i] = rs.getString(colunas[i]);
                }
                table.addRow(linha);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    private void Escolher() {
        int linha = tabela_info.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, so Enter on an empty table does
        // nothing.
        if (linha < 0) {
            return;
        }
        escolhido = new String[colunas.length];
        for (int i = 0; i < colunas.length; i++) {
            // String.valueOf turns a SQL NULL cell into the text "null", not a Java null.
            escolhido[i] = String.valueOf(tabela_info.getValueAt(linha, i));
        }
        dispose();
    }
}
