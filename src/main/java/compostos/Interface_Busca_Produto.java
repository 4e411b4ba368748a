/*
 * Internal window that lets the user search products and copy the chosen one into text fields
 * owned by another screen. Typed text goes to Class_Filtro_Produto, which picks the matching
 * column and returns SQL. Filtro_Produtos runs that SQL and fills the table. Enter or a double
 * click then calls Setar_Inf, which writes the ID, description and price into the static target
 * fields, moves focus to the quantity field and closes the window. The target fields are static
 * and must be assigned before a row is chosen.
 */
package compostos;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;

public class Interface_Busca_Produto extends JInternalFrame{
    /**
     * Target fields filled by Setar_Inf; they are reset to null after each use, so each opening of
     * this window needs them assigned again.
     */
    protected static JTextField produto_id=null, produto_name=null, produto_valor=null, produto_qnt=null;
    protected static JButton btn_filtro;
    private ButtonGroup buttonGroup1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar2;
    /**
     * Static so the static Filtro_Produtos can reach the table and the filter text; only the most
     * recently built window is referenced.
     */
    protected static JTable tabela_info;
    protected static JTextField txt_filtro;
    
    public Interface_Busca_Produto(){
        initComponents();
    }//fim metodo
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        txt_filtro = new JTextField();
        jToolBar2 = new JToolBar();
        btn_filtro = new JButton();
        jScrollPane1 = new JScrollPane();
        tabela_info = new JTable();

        setClosable(true);
        // Only activation and closing are handled: activation puts focus in the filter box, and
        // closing clears the target ID and name fields.
        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(InternalFrameEvent evt) {
            }
            public void internalFrameClosing(InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }
            public void internalFrameIconified(InternalFrameEvent evt) {
            }
            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        jPanel1.setBackground(new Color(252, 252, 252));
        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Localizar Produto", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N

        txt_filtro.setFont(new Font("Verdana", 0, 14)); // NOI18N
        // Selecting all text on focus lets a new search replace the previous one with a single
        // keystroke.
        txt_filtro.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_filtroFocusGained(evt);
            }
        });
        txt_filtro.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_filtroKeyPressed(evt);
            }
        });

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_filtro.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_filtro.setText("Pesquisar...");
        btn_filtro.setFocusable(false);
        btn_filtro.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_filtro.setMaximumSize(new Dimension(100, 83));
        btn_filtro.setMinimumSize(new Dimension(100, 83));
        btn_filtro.setOpaque(false);
        btn_filtro.setPreferredSize(new Dimension(100, 83));
        btn_filtro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_filtroActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_filtro);

        // With the row sorter on, getValueAt and getSelectedRow work in view order, so Setar_Inf
        // reads the row as it is shown after sorting.
        tabela_info.setAutoCreateRowSorter(true);
        tabela_info.setFont(new Font("Verdana", 0, 12));
        tabela_info.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "C\u00f3digo", "Barras", "Descri\u00e7\u00e3o", "Valor"
            }
        ) {
            // Every column is read-only, so Enter in the table reaches tabela_infoKeyPressed
            // rather than opening a cell editor.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabela_info.setRowHeight(21);
        tabela_info.setSelectionBackground(new Color(204, 204, 204));
        tabela_info.setSelectionForeground(new Color(0, 0, 0));
        // Single selection ensures Setar_Inf works on exactly one row.
        tabela_info.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela_info.getTableHeader().setReorderingAllowed(false);
        tabela_info.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tabela_infoMouseClicked(evt);
            }
        });
        tabela_info.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tabela_infoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabela_info);
        // The column count is fixed at five by the model above, so indices 0 to 4 exist whenever
        // this runs.
        if (tabela_info.getColumnModel().getColumnCount() > 0) {
            tabela_info.getColumnModel().getColumn(0).setResizable(false);
            tabela_info.getColumnModel().getColumn(0).setPreferredWidth(50);
            tabela_info.getColumnModel().getColumn(1).setResizable(false);
            tabela_info.getColumnModel().getColumn(1).setPreferredWidth(80);
            tabela_info.getColumnModel().getColumn(2).setResizable(false);
            tabela_info.getColumnModel().getColumn(2).setPreferredWidth(150);
            tabela_info.getColumnModel().getColumn(3).setResizable(false);
            tabela_info.getColumnModel().getColumn(3).setPreferredWidth(400);
            tabela_info.getColumnModel().getColumn(4).setResizable(false);
            tabela_info.getColumnModel().getColumn(4).setPreferredWidth(80);
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(txt_filtro)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_filtro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void btn_filtroActionPerformed(ActionEvent evt) {
        Filtro_Produtos();
    }

    /**
     * Enter runs the search; Escape closes the window without choosing a product.
     */
    private void txt_filtroKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            btn_filtroActionPerformed(null);
        }else if(evt.getKeyCode()== KeyEvent.VK_ESCAPE){
            dispose();
        }
    }

    /**
     * Enter chooses the selected row; Escape returns focus to the filter box for a new search.
     */
    private void tabela_infoKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            Setar_Inf();
        }else if(evt.getKeyCode()== KeyEvent.VK_ESCAPE){
            txt_filtro.grabFocus();
        }
    }

    private void txt_filtroFocusGained(FocusEvent evt) {
        txt_filtro.selectAll();
    }

    private void tabela_infoMouseClicked(MouseEvent evt) {
        if(evt.getClickCount() == 2){
            Setar_Inf();
        }
    }

    private void formInternalFrameActivated(InternalFrameEvent evt) {
        txt_filtro.grabFocus();
    }

    /**
     * Only the ID and name targets are cleared here; the price and quantity fields keep their
     * references after the window closes.
     */
    private void formInternalFrameClosing(InternalFrameEvent evt) {
        produto_id = null;
        produto_name = null;
    }
    
    /**
     * Requires a selected row and non-null target fields. Price example: a cell "12,50" becomes
     * "12.50", parses to 12.5, formats to "12.50" (or "12,50" under a comma locale), and loses
     * every non-digit, giving "1250"; that digit string goes into produto_valor after its document
     * is replaced with Class_Dinheiro_Document.
     */
    private void Setar_Inf(){
        if(tabela_info.getSelectedRow()>-1){
            String id = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0));
            String desc = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 3));
            // The table shows prices formatted by String.format, which may use a decimal comma, so
            // it is turned into a dot for Double.parseDouble.
            String valor = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 4)).replace(",", ".");
            
            produto_id.setText(id);
            produto_name.setText(desc);
            produto_valor.setDocument(new Class_Dinheiro_Document());
            produto_valor.setText(String.format("%.02f", Double.parseDouble(valor)).replaceAll("[^0-9]", ""));
            // Focus moves to the quantity field before dispose so the user can type the amount
            // right away.
            produto_qnt.grabFocus();
            dispose();
            
            // The targets are nulled after use so the next opening cannot write into fields left
            // over from an earlier caller.
            produto_id=null;
            produto_name=null;
            produto_valor = null;
            produto_qnt = null;
        }else{
            JOptionPane.showMessageDialog(null, "Selecione um Produto!");
        }
    }
    
    /**
     * Does nothing when no column matches (null SQL), leaving the previous results in the table.
     * Otherwise it clears the table, then adds one row per product with the price formatted to two
     * decimals.
     */
    protected static void Filtro_Produtos(){
        try{
            String sql = Class_Filtro_Produto.Filtro_Produtos(txt_filtro.getText());
            if(sql != null){
                DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
                // Rows are removed before querying so results from different searches never mix.
                table.setNumRows(0);
                
                try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(sql);
                    ResultSet rs = Pstmt.executeQuery();){
                    
                    while(rs.next()){
                        table.addRow(new Object[]{
                        rs.getString("PRODUTO_ID"),
                        rs.getString("PRODUTO_CODIGO"),
                        rs.getString("PRODUTO_BARRAS"),
                        rs.getString("PRODUTO_DESCRICAO"),
                        String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA"))});
                        // Runs on each added row but always selects row 0, so after a search with
                        // results the first product is highlighted and the table holds focus; with
                        // no results focus stays in the filter box.
                        tabela_info.setColumnSelectionInterval(0, 0);
                        tabela_info.setRowSelectionInterval(0, 0);
                        tabela_info.grabFocus();
                    }//fim while
                }//fim try 2
            }
        }catch(Exception e){   
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
