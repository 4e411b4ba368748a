/*
 * Shows a closable internal frame where the user picks a scale brand and a lookup type, then
 * generates the items text file for that brand. Construction builds the widgets and then reads the
 * stored lookup type from TIPO_TXT_ITENS to preselect ID or Código. Clicking Gerar turns the
 * selected radio button into "I" or "C" and passes it to the Class_TXT_Itens method for the
 * checked brand. It then writes that same letter back to the table, so the next time the frame
 * opens it starts with the last type used.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Interface_Gerar_Txt_Itens extends javax.swing.JInternalFrame {

    /**
     * initComponents must run first, because Get_Info sets the radio buttons and they are only
     * created there.
     */
    public Interface_Gerar_Txt_Itens() {
        initComponents();
        Get_Info();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        check_toledo = new javax.swing.JCheckBox();
        check_urano = new javax.swing.JCheckBox();
        jButton1 = new javax.swing.JButton();
        check_urano_topmax = new javax.swing.JCheckBox();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();

        setClosable(true);
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }

            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }

            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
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
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Selecione a Marca da Balança", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N

        // The three brand checkboxes share buttonGroup1, so checking one unchecks the others and
        // they behave like radio buttons.
        buttonGroup1.add(check_toledo);
        check_toledo.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        // Toledo starts checked, so a brand is already chosen when the frame first opens.
        check_toledo.setSelected(true);
        check_toledo.setText("Balança Toledo");
        check_toledo.setOpaque(false);

        buttonGroup1.add(check_urano);
        check_urano.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        check_urano.setText("Balança Urano");
        check_urano.setOpaque(false);

        jButton1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N
        jButton1.setText("Gerar");
        jButton1.setBorder(null);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        buttonGroup1.add(check_urano_topmax);
        check_urano_topmax.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        check_urano_topmax.setText("Balança Urano (TopMax II)");
        check_urano_topmax.setOpaque(false);

        // buttonGroup2 makes ID and Código exclusive; jButton1ActionPerformed maps them to "I" and
        // "C".
        buttonGroup2.add(jRadioButton1);
        jRadioButton1.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        // ID is the default and stays selected when the table holds no stored type, or a value
        // other than "I" or "C".
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("ID");
        jRadioButton1.setOpaque(false);

        buttonGroup2.add(jRadioButton2);
        jRadioButton2.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jRadioButton2.setText("Código");
        jRadioButton2.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel1.setText("Tipo de busca:");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(check_urano)
                            .addComponent(check_toledo)
                            .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(check_urano_topmax))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jRadioButton1)
                        .addGap(18, 18, 18)
                        .addComponent(jRadioButton2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)))
                .addContainerGap(155, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2))
                .addGap(15, 15, 15)
                .addComponent(check_toledo)
                .addGap(10, 10, 10)
                .addComponent(check_urano)
                .addGap(10, 10, 10)
                .addComponent(check_urano_topmax)
                .addGap(12, 12, 12)
                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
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
    }

    /**
     * Runs on every activation but does nothing, so the stored type is read only once, in the
     * constructor.
     */
    private void formInternalFrameActivated(javax.swing.event.InternalFrameEvent evt) {

    }

    /**
     * Builds the type letter, generates the file for one brand, then saves the letter. Example:
     * with Código and Balança Urano selected, it calls TXT_ITENS_URANO("C") and then stores "C".
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        // Stays empty only if neither radio button is selected. One of them is selected from the
        // start, so in practice it is "I" or "C".
        String tipo = "";

        if (jRadioButton1.isSelected()) {

            tipo = "I";

        } else if (jRadioButton2.isSelected()) {

            tipo = "C";

        }

        // The checks run in Toledo, Urano, TopMax order, and only the first checked brand is
        // generated. Because of buttonGroup1, at most one can be checked.
        if (check_toledo.isSelected()) {

            Class_TXT_Itens.TXT_ITENS_TOLEDO(tipo);

        } else if (check_urano.isSelected()) {

            Class_TXT_Itens.TXT_ITENS_URANO(tipo);

        } else if (check_urano_topmax.isSelected()) {

            Class_TXT_Itens.TXT_ITENS_URANO_TOPMAX(tipo);

        }

        // The save runs after the generation call, whichever brand was chosen.
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                // The statement has no WHERE clause, so every row of TIPO_TXT_ITENS receives the
                // new letter. Get_Info reads that letter back from the first non-null row.
                try (PreparedStatement Pstmt = conn.prepareStatement("update TIPO_TXT_ITENS set TIPO_TXT=?")) {

                    Pstmt.setString(1, tipo);
                    Pstmt.execute();

                }

            }

        } catch (Exception e) {

            // A failure is printed to the console and shown in a dialog, and the frame stays open
            // with its current selections.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());

        }

    }

    /**
     * Loads the saved lookup type and reflects it in the radio buttons. On any error it reports
     * the problem and keeps the defaults set by initComponents.
     */
    private void Get_Info() {

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {

                // The IS NOT NULL filter ensures the getString(1) calls below never see a null
                // value.
                try (PreparedStatement Pstmt = conn.prepareStatement("select TIPO_TXT from TIPO_TXT_ITENS where TIPO_TXT is not null")) {

                    try (ResultSet rs = Pstmt.executeQuery()) {

                        // Only the first row is used. If the query returns no rows, ID remains
                        // selected.
                        if (rs.next()) {

                            if (rs.getString(1).equals("I")) {

                                jRadioButton1.setSelected(true);

                            } else if (rs.getString(1).equals("C")) {

                                // Selecting this button through buttonGroup2 also deselects ID.
                                jRadioButton2.setSelected(true);

                            }

                        }

                    }

                }

            }

        } catch (Exception e) {

            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());

        }

    }

    /**
     * buttonGroup1 holds the three brand checkboxes, and buttonGroup2 holds the ID and Código
     * radio buttons.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JCheckBox check_toledo;
    private javax.swing.JCheckBox check_urano;
    private javax.swing.JCheckBox check_urano_topmax;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;

}
