/*
 * Records a scrapped vehicle bought with an NF-e and turns it into stock. The constructor builds
 * the form, fills the combos and then runs Subcategorias and Escolha_Pecas, so the subcategory
 * list and the enabled state match the initial choice. Salvar validates the fields, inserts the
 * vehicle into SUCATAS, gets a purchase ID from Class_Salva_Compra and passes both IDs to one of
 * three Class_Save_Pecas_Sucata methods. It then counts that vehicle's PRODUTOS rows for the final
 * message. The widgets and ncm_subcategorias are static, and the subcategory combo and that list
 * must stay aligned index by index.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import personalizados.IbrOptionpane;
import personalizados.Interface_Busca;

import plugins.Class_Dinheiro_Document;

/**
 * Nova sucata: importa a NF-e de compra do veiculo, escolhe o fornecedor, grava o veiculo em
 * SUCATAS, a compra em COMPRAS e as pecas (todas as categorias, uma categoria ou uma subcategoria)
 * em PRODUTOS com as suas linhas da compra.
 */
public class Interface_Nova_Sucata extends javax.swing.JInternalFrame {

    /**
     * Order matters here: categories are filled before Subcategorias reads the selected one, and
     * Escolha_Pecas runs last to apply the enabled state for the default all-categories choice.
     */
    public Interface_Nova_Sucata() {
        initComponents();
        Class_Add_CheckBox_Marca_Model.Marca();
        Class_Add_CheckBox_Marca_Model.Modelo();
        Class_Busca_Info_Pecas.Categorias(txt_sucata_categoria);
        Class_Busca_Info_Pecas.CST(txt_sucata_cst);
        Class_Busca_Info_Pecas.CFOP(txt_sucata_cfop);
        Subcategorias();
        Escolha_Pecas();
    }

    private void initComponents() {

        txt_sucata_chave = new javax.swing.JTextField();
        txt_sucata_fornecedor = new javax.swing.JTextField();
        txt_sucata_id_for = new javax.swing.JTextField();
        txt_sucata_marca = new javax.swing.JComboBox<>();
        txt_sucata_modelo = new javax.swing.JComboBox<>();
        txt_sucata_numero_nfe = new javax.swing.JTextField();
        txt_sucata_valor = new javax.swing.JTextField();
        txt_sucata_placa = new javax.swing.JTextField();
        txt_sucata_chassi = new javax.swing.JTextField();
        txt_sucata_ano = new javax.swing.JTextField();
        txt_sucata_certidao_baixa = new javax.swing.JTextField();
        txt_sucata_categoria = new javax.swing.JComboBox<>();
        txt_sucata_subcategoria = new javax.swing.JComboBox<>();
        txt_sucata_cst = new javax.swing.JComboBox<>();
        txt_sucata_cfop = new javax.swing.JComboBox<>();
        buttonGroup1 = new javax.swing.ButtonGroup();
        rb_todas = new javax.swing.JRadioButton("Todas as categorias");
        rb_categoria = new javax.swing.JRadioButton("Uma categoria");
        rb_subcategoria = new javax.swing.JRadioButton("Uma subcategoria");
        btn_importar = new javax.swing.JButton("Importar XML");
        btn_fornecedor = new javax.swing.JButton("Buscar");
        btn_salvar = new javax.swing.JButton("Salvar");

        setClosable(true);
        setTitle("Nova sucata");

        txt_sucata_valor.setDocument(new Class_Dinheiro_Document());
        // ID and supplier name are not editable, so only the search button fills them.
        txt_sucata_id_for.setEditable(false);
        txt_sucata_fornecedor.setEditable(false);
        // Brand and model combos are editable so a value not in the list can be typed; Texto reads
        // it from the editor.
        txt_sucata_marca.setEditable(true);
        txt_sucata_modelo.setEditable(true);

        // The group allows one choice at a time, and rb_todas starts selected to match the state
        // Escolha_Pecas sets in the constructor.
        buttonGroup1.add(rb_todas);
        buttonGroup1.add(rb_categoria);
        buttonGroup1.add(rb_subcategoria);
        rb_todas.setSelected(true);

        btn_importar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N
        btn_fornecedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_salvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N

        btn_importar.addActionListener(evt -> btn_importarActionPerformed(evt));
        btn_fornecedor.addActionListener(evt -> btn_fornecedorActionPerformed(evt));
        btn_salvar.addActionListener(evt -> btn_salvarActionPerformed(evt));
        // Changing the category reloads its subcategories; each radio button re-runs Escolha_Pecas
        // to enable or disable the two combos.
        txt_sucata_categoria.addActionListener(evt -> Subcategorias());
        rb_todas.addActionListener(evt -> Escolha_Pecas());
        rb_categoria.addActionListener(evt -> Escolha_Pecas());
        rb_subcategoria.addActionListener(evt -> Escolha_Pecas());

        javax.swing.JPanel panel_nota = Painel("Nota Fiscal de Compra");
        // Campo puts the label at the given column and the field right after it. The key spans
        // three columns (720 px) so it lines up with the number and value pairs of row 1, and the
        // import button goes to column 4.
        Campo(panel_nota, 0, 0, "Chave de acesso:", txt_sucata_chave, 3);
        Campo(panel_nota, 1, 0, "Número NF-e:", txt_sucata_numero_nfe, 1);
        Campo(panel_nota, 1, 2, "Valor:", txt_sucata_valor, 1);
        Botao(panel_nota, 0, 4, btn_importar);

        javax.swing.JPanel panel_fornecedor = Painel("Fornecedor");
        Campo(panel_fornecedor, 0, 0, "ID:", txt_sucata_id_for, 1);
        Campo(panel_fornecedor, 0, 2, "Nome:", txt_sucata_fornecedor, 1);
        Botao(panel_fornecedor, 0, 4, btn_fornecedor);

        javax.swing.JPanel panel_veiculo = Painel("Veículo");
        Campo(panel_veiculo, 0, 0, "Marca:", txt_sucata_marca, 1);
        Campo(panel_veiculo, 0, 2, "Modelo:", txt_sucata_modelo, 1);
        Campo(panel_veiculo, 1, 0, "Placa:", txt_sucata_placa, 1);
        Campo(panel_veiculo, 1, 2, "Chassi:", txt_sucata_chassi, 1);
        Campo(panel_veiculo, 2, 0, "Ano:", txt_sucata_ano, 1);
        Campo(panel_veiculo, 2, 2, "Certidão de baixa:", txt_sucata_certidao_baixa, 1);

        javax.swing.JPanel panel_pecas = Painel("Peças da Sucata");
        Botao(panel_pecas, 0, 0, rb_todas);
        Botao(panel_pecas, 0, 1, rb_categoria);
        Botao(panel_pecas, 0, 2, rb_subcategoria);
        Campo(panel_pecas, 1, 0, "Categoria:", txt_sucata_categoria, 1);
        Campo(panel_pecas, 1, 2, "Subcategoria:", txt_sucata_subcategoria, 1);
        Campo(panel_pecas, 2, 0, "CST:", txt_sucata_cst, 1);
        Campo(panel_pecas, 2, 2, "CFOP:", txt_sucata_cfop, 1);

        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));
        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.add(panel_nota);
        jPanel1.add(panel_fornecedor);
        jPanel1.add(panel_veiculo);
        jPanel1.add(panel_pecas);

        javax.swing.JPanel panel_botoes = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        panel_botoes.setBackground(new java.awt.Color(252, 252, 252));
        // Row and column are -1 here because this panel uses FlowLayout, which ignores the grid
        // constraints passed with the button.
        Botao(panel_botoes, -1, -1, btn_salvar);

        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
        getContentPane().add(panel_botoes, java.awt.BorderLayout.SOUTH);

        // pack sizes the frame from the preferred sizes that Campo sets on each field.
        pack();
    }

    private static javax.swing.JPanel Painel(String titulo) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.GridBagLayout());
        panel.setBackground(new java.awt.Color(252, 252, 252));
        panel.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), titulo, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        return panel;
    }

    /**
     * Rotulo na coluna "coluna" e o campo ao lado, ocupando "largura" colunas.
     */
    private static void Campo(javax.swing.JPanel panel, int linha, int coluna, String rotulo, javax.swing.JComponent campo, int largura) {
        javax.swing.JLabel label = new javax.swing.JLabel(rotulo);
        label.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        campo.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        // Width grows with the span: largura 1 gives 240 px and largura 3 gives 720 px, while the
        // height stays 28.
        campo.setPreferredSize(new java.awt.Dimension(largura * 240, 28));
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.anchor = java.awt.GridBagConstraints.WEST;
        c.gridy = linha;
        c.gridx = coluna;
        panel.add(label, c);
        // The same constraints object is reused for the field, so only the column, span and fill
        // change from the label's settings.
        c.gridx = coluna + 1;
        c.gridwidth = largura;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panel.add(campo, c);
    }

    private static void Botao(javax.swing.JPanel panel, int linha, int coluna, javax.swing.AbstractButton botao) {
        // Radio buttons get size 14 to match the labels from Campo; plain buttons keep size 12.
        botao.setFont(new java.awt.Font("Verdana", 0, botao instanceof javax.swing.JRadioButton ? 14 : 12)); // NOI18N
        botao.setOpaque(false);
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.anchor = java.awt.GridBagConstraints.WEST;
        c.gridy = linha;
        c.gridx = coluna;
        panel.add(botao, c);
    }

    /**
     * A categoria serve as escolhas "uma categoria" e "uma subcategoria"; a subcategoria so a
     * ultima.
     */
    private static void Escolha_Pecas() {
        // All categories disables both combos, and one category enables only the category. One
        // subcategory enables both, since a subcategory is looked up within its category.
        txt_sucata_categoria.setEnabled(!rb_todas.isSelected());
        txt_sucata_subcategoria.setEnabled(rb_subcategoria.isSelected());
    }

    /**
     * Preenche as subcategorias da categoria escolhida e guarda o NCM de cada uma na mesma
     * posicao de ncm_subcategorias.
     */
    private static void Subcategorias() {
        // The combo and the NCM list are emptied and given a blank entry at index 0 together, so
        // combo index n points to ncm_subcategorias.get(n). For example, the second subcategory
        // from the query sits at index 2 in both.
        txt_sucata_subcategoria.removeAllItems();
        ncm_subcategorias.clear();
        txt_sucata_subcategoria.addItem("");
        ncm_subcategorias.add("");
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PECAS_SUBCATEGORIAS.PECA_SUBCATEGORIA_DESCR, PECAS_SUBCATEGORIAS.PECA_SUBCATEGORIA_NCM from PECAS_SUBCATEGORIAS "
                + "inner join PECAS_CATEGORIAS on PECAS_CATEGORIAS.PECA_CATEGORIA_ID = PECAS_SUBCATEGORIAS.PECA_CATEGORIA_ID where PECAS_CATEGORIAS.PECA_CATEGORIA_DESCR = ? order by PECAS_SUBCATEGORIAS.PECA_SUBCATEGORIA_DESCR")) {
            // The category is matched by its description through the join, not by ID.
            Pstmt.setString(1, String.valueOf(txt_sucata_categoria.getSelectedItem()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    txt_sucata_subcategoria.addItem(rs.getString(1));
                    ncm_subcategorias.add(rs.getString(2));
                }
            }
        } catch (Exception e) {
            // A failed query leaves only the blank entry in both lists; the error is shown instead
            // of being thrown to the caller.
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Only an approved choice in the dialog starts the import; the absolute path goes to
     * Class_Importar_XML.Get_NFE with false as the second argument.
     */
    private void btn_importarActionPerformed(java.awt.event.ActionEvent evt) {
        javax.swing.JFileChooser arquivo = new javax.swing.JFileChooser();
        arquivo.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("XML da NF-e autorizada", "xml"));
        if (arquivo.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            Class_Importar_XML.Get_NFE(arquivo.getSelectedFile().getAbsolutePath(), false);
        }
    }

    private void btn_fornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        // A null result leaves the supplier fields unchanged; otherwise positions 0 and 1 of the
        // returned array fill the ID and the name.
        String[] fornecedor = Interface_Busca.Buscar("Fornecedores", Class_Filtro_Fornecedores::Filtro_Fornecedores, "FORNECEDOR_ID", "FORNECEDOR_NOME", "FORNECEDOR_DOCUMENTO");
        if (fornecedor != null) {
            txt_sucata_id_for.setText(fornecedor[0]);
            txt_sucata_fornecedor.setText(fornecedor[1]);
        }
    }

    private void btn_salvarActionPerformed(java.awt.event.ActionEvent evt) {
        Salvar();
    }

    /**
     * Texto de um combo editavel, digitado ou escolhido.
     */
    private static String Texto(javax.swing.JComboBox<String> combo) {
        // The editor item is read instead of getSelectedItem, so text typed but not yet committed
        // counts. It is trimmed and upper-cased, e.g. " fiat " becomes "FIAT".
        return String.valueOf(combo.getEditor().getItem()).trim().toUpperCase();
    }

    /**
     * Grava o veiculo em SUCATAS, a compra (Class_Salva_Compra) e as pecas escolhidas
     * (Class_Save_Pecas_Sucata) ligadas ao veiculo e a compra; diz o que gravou e limpa a tela.
     */
    protected static void Salvar() {
        String marca = Texto(txt_sucata_marca);
        String modelo = Texto(txt_sucata_modelo);
        String categoria = String.valueOf(txt_sucata_categoria.getSelectedItem());
        String subcategoria = String.valueOf(txt_sucata_subcategoria.getSelectedItem());
        String cst = String.valueOf(txt_sucata_cst.getSelectedItem());
        String cfop = String.valueOf(txt_sucata_cfop.getSelectedItem());

        // All three checks run before any database work, so a rejected form writes nothing.
        if (marca.isEmpty() || modelo.isEmpty()) {
            IbrOptionpane.Show(null, "Informe a marca e o modelo da sucata!");
            return;
        }
        if (txt_sucata_valor.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o valor da nota de compra!");
            return;
        }
        // Category and subcategory are required only by the choice that uses them; with all
        // categories, neither is checked.
        if ((rb_categoria.isSelected() && categoria.isEmpty()) || (rb_subcategoria.isSelected() && subcategoria.isEmpty())) {
            IbrOptionpane.Show(null, "Escolha a categoria / subcategoria das peças!");
            return;
        }

        // Starts at 0 and is replaced by the ID that the insert's returning clause hands back.
        Integer sucata_id = 0;
        Integer pecas = 0;
        try {
            // The returning clause makes the insert produce a result set, which is why
            // executeQuery is used rather than executeUpdate.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into SUCATAS (SUCATA_NUMERO_NFE,SUCATA_MARCA,SUCATA_MODELO,SUCATA_PLACA,SUCATA_CHASSI,"
                    + "SUCATA_ANO,SUCATA_SUCATA_CERTIDAO_BAIXA) values(?,?,?,?,?,?,?) returning SUCATA_ID")) {
                // Non-digits are stripped before parsing, e.g. "1.234" becomes 1234; an empty
                // result is stored as SQL NULL instead of reaching parseInt.
                String numero = txt_sucata_numero_nfe.getText().replaceAll("[^0-9]", "");
                String ano = txt_sucata_ano.getText().replaceAll("[^0-9]", "");
                if (numero.isEmpty()) {
                    Pstmt.setNull(1, Types.INTEGER);
                } else {
                    Pstmt.setInt(1, Integer.parseInt(numero));
                }
                Pstmt.setString(2, marca);
                Pstmt.setString(3, modelo);
                // A busca de pecas procura a placa sem o traco.
                Pstmt.setString(4, txt_sucata_placa.getText().replace("-", "").trim().toUpperCase());
                // The chassis is trimmed and upper-cased; the certificate below is only trimmed.
                Pstmt.setString(5, txt_sucata_chassi.getText().trim().toUpperCase());
                if (ano.isEmpty()) {
                    Pstmt.setNull(6, Types.INTEGER);
                } else {
                    Pstmt.setInt(6, Integer.parseInt(ano));
                }
                Pstmt.setString(7, txt_sucata_certidao_baixa.getText().trim());
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        sucata_id = rs.getInt(1);
                    }
                }
            }

            // The vehicle row is already written when the purchase is saved. A purchase ID of 0
            // ends the save here, with no parts, no message and no clearing.
            Integer compra_id = Class_Salva_Compra.Salvar_Compra();
            if (compra_id == 0) {
                return;
            }

            // The last branch covers the subcategory choice; each call passes the vehicle and
            // purchase IDs plus the CST and CFOP text.
            if (rb_todas.isSelected()) {
                Class_Save_Pecas_Sucata.Cadastrar_Sucata_Completa(sucata_id, cst, cfop, compra_id, "");
            } else if (rb_categoria.isSelected()) {
                Class_Save_Pecas_Sucata.Cadastrar_Sucata_Categoria(sucata_id, categoria, cst, cfop, compra_id, "");
            } else {
                // The NCM comes from the list kept by Subcategorias, at the same index as the
                // selected subcategory.
                String ncm = ncm_subcategorias.get(txt_sucata_subcategoria.getSelectedIndex());
                Class_Save_Pecas_Sucata.Cadastrar_Sucata_SubCategoria(sucata_id, categoria, subcategoria, ncm, cst, cfop, compra_id, "");
            }

            // Counts every PRODUTOS row linked to the new vehicle, so the message reports what the
            // chosen save method inserted.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select count(*) from PRODUTOS where PRODUTO_SUCATA_ID = ?")) {
                Pstmt.setInt(1, sucata_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        pecas = rs.getInt(1);
                    }
                }
            }

            IbrOptionpane.Show(null, "Sucata " + sucata_id + " (" + marca + " " + modelo + ") salva com a compra " + compra_id + " e " + pecas + " peça(s) no estoque.");
            // The form is cleared only after success; on an exception the values stay so the user
            // can try again.
            Limpar();
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, "Erro ao salvar a sucata: " + e.toString());
        }
    }

    /**
     * Resets the form for the next vehicle. Texts are emptied, the brand and model combos are
     * refilled by the same calls as the constructor, and the three combos go back to their first
     * item, which needs each combo to hold at least one item.
     */
    private static void Limpar() {
        txt_sucata_chave.setText("");
        txt_sucata_numero_nfe.setText("");
        txt_sucata_valor.setText("");
        txt_sucata_id_for.setText("");
        txt_sucata_fornecedor.setText("");
        txt_sucata_placa.setText("");
        txt_sucata_chassi.setText("");
        txt_sucata_ano.setText("");
        txt_sucata_certidao_baixa.setText("");
        Class_Add_CheckBox_Marca_Model.Marca();
        Class_Add_CheckBox_Marca_Model.Modelo();
        // setSelectedIndex fires the category combo's action listener even when index 0 was
        // already selected, so Subcategorias reloads the list here.
        txt_sucata_categoria.setSelectedIndex(0);
        txt_sucata_cst.setSelectedIndex(0);
        txt_sucata_cfop.setSelectedIndex(0);
        rb_todas.setSelected(true);
        // setSelected does not fire an action event, so Escolha_Pecas is called directly to
        // restore the all-categories enabled state.
        Escolha_Pecas();
    }

    /**
     * Static so that Salvar, Limpar and the other static helpers can reach the widgets without an
     * instance.
     */
    protected static javax.swing.JTextField txt_sucata_chave;
    protected static javax.swing.JTextField txt_sucata_fornecedor;
    protected static javax.swing.JTextField txt_sucata_id_for;
    protected static javax.swing.JComboBox<String> txt_sucata_marca;
    protected static javax.swing.JComboBox<String> txt_sucata_modelo;
    protected static javax.swing.JTextField txt_sucata_numero_nfe;
    protected static javax.swing.JTextField txt_sucata_valor;
    protected static javax.swing.JTextField txt_sucata_placa;
    protected static javax.swing.JTextField txt_sucata_chassi;
    protected static javax.swing.JTextField txt_sucata_ano;
    protected static javax.swing.JTextField txt_sucata_certidao_baixa;
    protected static javax.swing.JComboBox<String> txt_sucata_categoria;
    protected static javax.swing.JComboBox<String> txt_sucata_subcategoria;
    protected static javax.swing.JComboBox<String> txt_sucata_cst;
    protected static javax.swing.JComboBox<String> txt_sucata_cfop;
    protected static javax.swing.JRadioButton rb_todas;
    protected static javax.swing.JRadioButton rb_categoria;
    protected static javax.swing.JRadioButton rb_subcategoria;
    protected static javax.swing.JButton btn_importar;
    protected static javax.swing.JButton btn_fornecedor;
    protected static javax.swing.JButton btn_salvar;
    private static javax.swing.ButtonGroup buttonGroup1;
    /**
     * Runs parallel to the subcategory combo: entry n is the NCM of combo item n, with the blank
     * at index 0.
     */
    private static final List<String> ncm_subcategorias = new ArrayList<>();

}
