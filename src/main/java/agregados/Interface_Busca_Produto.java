/*
 * Runs a product search window that hands the chosen product to another screen. The caller assigns
 * produto_id, produto_name and bt_add before a choice is made. Enter or the search button builds a
 * query through Class_Filtro_Produto and fills the table. Enter or a double-click on a row writes
 * that row's code and description into the caller's fields, clicks bt_add, closes the frame and
 * clears those references. Because the table, the filter field and the button are static, the most
 * recently constructed frame's components are the ones the static search method reads and fills.
 */
package agregados;

import banco_de_dados.Class_Conexao;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame holding a filter field, a search button and a read-only five-column result table.
 */
public class Interface_Busca_Produto extends javax.swing.JInternalFrame {

    /**
     * Receives column 1, the product code, not the ID column.
     */
    protected static JTextField produto_id = null;
    protected static JTextField produto_name = null;
    /**
     * Clicked after both fields are filled, so its action reads the chosen product.
     */
    protected static JButton bt_add = null;

    /**
     * Building the frame does not set produto_id, produto_name or bt_add, so a row chosen before
     * they are assigned fails with a NullPointerException in Setar_Inf.
     */
    public Interface_Busca_Produto() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        txt_filtro = new javax.swing.JTextField();
        jToolBar2 = new javax.swing.JToolBar();
        btn_filtro = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabela_info = new javax.swing.JTable();

        setClosable(true);
        // Activation puts focus on the filter field, and closing clears the caller's field
        // references.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosing(evt);
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(
            new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Localizar Produto",
            javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
            new java.awt.Font("Verdana", 0, 12))); // NOI18N

        txt_filtro.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_filtro.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txt_filtroFocusGained(evt);
            }
        });
        txt_filtro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_filtroKeyPressed(evt);
            }
        });

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_filtro.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_filtro.setText("Pesquisar...");
        btn_filtro.setFocusable(false);
        btn_filtro.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_filtro.setMaximumSize(new java.awt.Dimension(100, 83));
        btn_filtro.setMinimumSize(new java.awt.Dimension(100, 83));
        btn_filtro.setOpaque(false);
        btn_filtro.setPreferredSize(new java.awt.Dimension(100, 83));
        btn_filtro.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_filtroActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_filtro);

        // With sorting on, getSelectedRow and getValueAt both use view indexes, so Setar_Inf reads
        // the row the user sees.
        tabela_info.setAutoCreateRowSorter(true);
        tabela_info.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // Column order must match the addRow array in Filtro_Produtos and the indexes 1 and 3 read
        // in Setar_Inf.
        tabela_info.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "ID", "Código", "Barras", "Descrição", "Valor"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            // Indexes canEdit by model column, so the array needs one entry per column; all are
            // false, keeping every cell read-only.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabela_info.setRowHeight(21);
        tabela_info.setSelectionBackground(new java.awt.Color(204, 204, 204));
        tabela_info.setSelectionForeground(new java.awt.Color(0, 0, 0));
        // Setar_Inf reads just one selected row.
        tabela_info.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tabela_info.getTableHeader().setReorderingAllowed(false);
        tabela_info.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabela_infoMouseClicked(evt);
            }
        });
        tabela_info.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tabela_infoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabela_info);
        // Guard in case the model defines no columns; otherwise the five fixed widths apply.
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

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(txt_filtro)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar2, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_filtro, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>                        

    private void btn_filtroActionPerformed(java.awt.event.ActionEvent evt) {
        Filtro_Produtos();
    }

    /**
     * Enter runs the same search as the button, and Escape closes the frame without choosing.
     */
    private void txt_filtroKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btn_filtroActionPerformed(null);
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.dispose();
        }
    }

    /**
     * Enter confirms the selected row, and Escape returns to the filter so a new search can be
     * typed.
     */
    private void tabela_infoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Setar_Inf();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txt_filtro.grabFocus();
        }
    }

    private void txt_filtroFocusGained(java.awt.event.FocusEvent evt) {
        // Selecting all lets the next keystrokes replace the previous query instead of appending
        // to it.
        txt_filtro.selectAll();
    }

    private void tabela_infoMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Setar_Inf();
        }
    }

    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
        txt_filtro.grabFocus();
    }

    /**
     * Clears the two text field references but not bt_add.
     */
    private void formInternalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
        produto_id = null;
        produto_name = null;
    }

    /**
     * With no row selected, getSelectedRow is -1 and only a message is shown.
     */
    private void Setar_Inf() {
        if (tabela_info.getSelectedRow() > -1) {
            String codigo = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1));
            String desc = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 3));
            produto_id.setText(codigo);
            produto_name.setText(desc);
            // Runs after both setText calls so the caller's add action sees the chosen code and
            // description.
            bt_add.doClick();
            this.dispose();
            // Cleared so a later search window cannot write into this caller's fields without new
            // assignments.
            produto_id = null;
            produto_name = null;
            bt_add = null;
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um Produto!");
        }
    }

    /**
     * When the query is null, the old rows stay in the table. Otherwise the table is emptied and
     * refilled, one row per result. Any exception, including one from the connection, is shown in
     * a dialog, and rows added before it stay.
     */
    protected static void Filtro_Produtos() {
        try {
            String sql = Class_Filtro_Produto.Filtro_Produtos(txt_filtro.getText());
            if (sql != null) {
                DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
                table.setNumRows(0);
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement(sql);
                        ResultSet rs = Pstmt.executeQuery();) {
                    while (rs.next()) {
                        // The price is formatted with two decimals in the default locale, so 12.5
                        // becomes "12.50" or "12,50".
                        table.addRow(new Object[]{rs.getString("PRODUTO_ID"), rs.getString("PRODUTO_CODIGO"), rs.getString("PRODUTO_BARRAS"), rs.getString("PRODUTO_DESCRICAO"), String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA"))});
                        // Runs for every row but always selects row 0. After at least one result,
                        // the first row is selected and the table holds focus; with none, focus
                        // stays on the filter.
                        tabela_info.setColumnSelectionInterval(0, 0);
                        tabela_info.setRowSelectionInterval(0, 0);
                        tabela_info.grabFocus();
                    }
                }
            }
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }
    }

    // Variables declaration - do not modify                     
    protected static javax.swing.JButton btn_filtro;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * Static, so every instance shares the table that Filtro_Produtos fills.
     */
    protected static javax.swing.JTable tabela_info;
    /**
     * Static, so Filtro_Produtos reads whichever instance's filter field was created last.
     */
    protected static javax.swing.JTextField txt_filtro;
    // End of variables declaration                   
}
