/*
 * Edit-or-create form for one scrap part. The constructor builds the form, fills the category, CST
 * and CFOP combos and then calls Buscar_Peca, which reads the chosen product row. In both modes it
 * stores the vehicle ID, and in edit mode it also fills the fields and sets produto_id. Saving
 * calls Update_Estoque when produto_id is set and Save_Estoque otherwise, then refreshes the stock
 * table and closes. The widgets and the chosen photo are static fields, so initComponents
 * recreates them for every new form.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;

/**
 * Formulario de uma peca da sucata: edita a peca escolhida no estoque de pecas
 * (Class_Save_Peca.Update_Estoque) ou cadastra uma nova peca para o mesmo veiculo
 * (Class_Save_Peca.Save_Estoque, que nao recebe foto nem situacao: a peca nova fica ativa).
 */
public class Interface_Peca extends javax.swing.JInternalFrame {

    // PECA EDITADA (NULL NA PECA NOVA) E O VEICULO (SUCATA) DA PECA DA LINHA ESCOLHIDA
    private Integer produto_id = null;
    private Integer sucata_id = null;

    public Interface_Peca(Integer produto_linha, boolean nova, String veiculo) {
        // The combos are filled before Buscar_Peca so that the selections it makes by item and by
        // index find their entries.
        initComponents();
        Class_Busca_Info_Pecas.Categorias(txt_peca_categoria);
        Class_Busca_Info_Pecas.CST(txt_peca_cst);
        Class_Busca_Info_Pecas.CFOP(txt_peca_cfop);
        label_veiculo.setText("Veículo: " + veiculo);
        Buscar_Peca(produto_linha, nova);
        // Runs after Buscar_Peca, which sets produto_id, so the edit title shows the product ID.
        setTitle(nova ? "Nova Peça" : "Editar Peça " + produto_id);
        // Situation and photo are disabled for a new part because Save_Estoque receives neither.
        check_peca_ativo.setEnabled(!nova);
        btn_foto.setEnabled(!nova);
        pack();
    }

    private void initComponents() {
        txt_peca_descricao = new javax.swing.JTextField();
        txt_peca_categoria = new javax.swing.JComboBox<>();
        txt_peca_cst = new javax.swing.JComboBox<>();
        txt_peca_cfop = new javax.swing.JComboBox<>();
        txt_peca_ncm = new javax.swing.JTextField();
        txt_peca_cest = new javax.swing.JTextField();
        txt_peca_custo = new javax.swing.JTextField();
        txt_peca_valor_venda = new javax.swing.JTextField();
        txt_peca_localizacao = new javax.swing.JTextField();
        txt_peca_inf_add = new javax.swing.JTextArea(3, 20);
        check_peca_ativo = new javax.swing.JCheckBox("Peça ativa", true);
        label_img = new javax.swing.JLabel("Foto da Peça", javax.swing.SwingConstants.CENTER);
        label_veiculo = new javax.swing.JLabel();
        btn_foto = new javax.swing.JButton("Escolher Foto");
        btn_salvar = new javax.swing.JButton("Salvar");
        // image is static, so it is cleared here; otherwise a new form would keep and save the
        // photo of an earlier one.
        image = null;

        // The documents are set before the text because setDocument replaces the content, and
        // "0,00" written earlier would be lost.
        txt_peca_custo.setDocument(new Class_Dinheiro_Document());
        txt_peca_valor_venda.setDocument(new Class_Dinheiro_Document());
        txt_peca_custo.setText("0,00");
        txt_peca_valor_venda.setText("0,00");
        txt_peca_inf_add.setLineWrap(true);
        txt_peca_inf_add.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N

        setClosable(true);
        setResizable(true);

        javax.swing.JPanel jPanel1 = new javax.swing.JPanel(new java.awt.GridBagLayout());
        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Dados da Peça", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N

        Object[] campos = {"Descrição:", txt_peca_descricao, "Categoria:", txt_peca_categoria, "CST:", txt_peca_cst, "CFOP:", txt_peca_cfop,
            "NCM:", txt_peca_ncm, "CEST:", txt_peca_cest, "Custo:", txt_peca_custo, "Valor de Venda:", txt_peca_valor_venda,
            "Localização:", txt_peca_localizacao, "Situação:", check_peca_ativo, "Inf. Adicionais:", new javax.swing.JScrollPane(txt_peca_inf_add)};
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        jPanel1.add(label_veiculo, c);
        c.gridwidth = 1;
        // Each label/field pair takes its own row below the vehicle caption, at row = i / 2 + 1;
        // e.g. "Inf. Adicionais:" at i = 20 lands on row 11.
        for (int i = 0; i < campos.length; i += 2) {
            javax.swing.JLabel label = new javax.swing.JLabel((String) campos[i]);
            label.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            javax.swing.JComponent campo = (javax.swing.JComponent) campos[i + 1];
            campo.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            // The scroll pane for additional information gets 70 px of height; the other fields
            // get 26.
            campo.setPreferredSize(new java.awt.Dimension(340, campo instanceof javax.swing.JScrollPane ? 70 : 26));
            c.gridy = i / 2 + 1;
            c.gridx = 0;
            c.weightx = 0;
            jPanel1.add(label, c);
            c.gridx = 1;
            c.weightx = 1;
            jPanel1.add(campo, c);
        }
        check_peca_ativo.setOpaque(false);

        // FOTO A DIREITA DOS CAMPOS
        label_img.setPreferredSize(new java.awt.Dimension(200, 200));
        label_img.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        // The photo sits in column 2 and spans rows 1 to 6, beside the fields. The photo button is
        // at row 7 and save at row 12, one below the last field row.
        c.gridx = 2;
        c.gridy = 1;
        c.gridheight = 6;
        c.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(label_img, c);
        c.gridy = 7;
        c.gridheight = 1;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(btn_foto, c);
        c.gridy = 12;
        jPanel1.add(btn_salvar, c);
        for (javax.swing.JComponent comp : new javax.swing.JComponent[]{label_veiculo, label_img, btn_foto, btn_salvar}) {
            comp.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        }
        btn_salvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N

        btn_foto.addActionListener(evt -> btn_fotoActionPerformed());
        btn_salvar.addActionListener(evt -> btn_salvarActionPerformed());

        getContentPane().add(jPanel1);
    }

    /**
     * Le a peca da linha escolhida: na edicao preenche os campos; na peca nova guarda so o veiculo.
     * CST e CFOP: o id e o indice no combo (o item 0 e o vazio).
     */
    private void Buscar_Peca(Integer produto_linha, boolean nova) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_DESCRICAO, PRODUTO_SUCATA_PAI, PRODUTO_CST, PRODUTO_CFOP, PRODUTO_NCM, PRODUTO_CEST, PRODUTO_CUSTO_ATUAL, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_ATIVO, PRODUTO_LOCALIZACAO, PRODUTO_FOTO, PRODUTO_INF_ADD, PRODUTO_SUCATA_ID from PRODUTOS where PRODUTO_ID=?")) {
            // The product ID from the stock row is read in both modes; for a new part, only the
            // vehicle column is used.
            Pstmt.setInt(1, produto_linha);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // getInt returns 0 for SQL NULL, so a product without a vehicle gives
                    // sucata_id 0.
                    sucata_id = rs.getInt(13);
                    if (!nova) {
                        produto_id = produto_linha;
                        txt_peca_descricao.setText(rs.getString(1));
                        // CATEGORIA GRAVADA FORA DA LISTA ENTRA NO COMBO, PARA NAO SE PERDER AO SALVAR
                        if (rs.getString(2) != null && ((javax.swing.DefaultComboBoxModel<String>) txt_peca_categoria.getModel()).getIndexOf(rs.getString(2)) < 0) {
                            txt_peca_categoria.addItem(rs.getString(2));
                        }
                        txt_peca_categoria.setSelectedItem(rs.getString(2));
                        // getInt gives 0 for a NULL CST or CFOP, which selects the blank first
                        // item.
                        txt_peca_cst.setSelectedIndex(rs.getInt(3));
                        txt_peca_cfop.setSelectedIndex(rs.getInt(4));
                        txt_peca_ncm.setText(rs.getString(5));
                        txt_peca_cest.setText(rs.getString(6));
                        // Formats with two decimals, using the default locale's decimal separator
                        // and no grouping.
                        txt_peca_custo.setText(String.format("%.2f", rs.getDouble(7)));
                        txt_peca_valor_venda.setText(String.format("%.2f", rs.getDouble(8)));
                        // Any value other than "N", including NULL, shows the part as active.
                        check_peca_ativo.setSelected(!"N".equals(rs.getString(9)));
                        txt_peca_localizacao.setText(rs.getString(10));
                        byte[] foto = rs.getBytes(11);
                        // ImageIO.read returns null when no reader knows the format; Mostrar_Foto
                        // then shows the placeholder text.
                        if (foto != null) {
                            Mostrar_Foto(ImageIO.read(new ByteArrayInputStream(foto)));
                        }
                        txt_peca_inf_add.setText(rs.getString(12));
                    }
                }
            }
        } catch (SQLException | IOException e) {
            // Database and image-read errors are shown to the user, and fields already filled stay
            // as they are.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Keeps the image that will be saved and shows a preview. The longer side is scaled to 190 px
     * and -1 keeps the proportions, so an 800 x 600 photo shows 190 wide and about 142 high inside
     * the 200 x 200 label; null restores the placeholder text.
     */
    private void Mostrar_Foto(BufferedImage foto) {
        image = foto;
        label_img.setText(foto == null ? "Foto da Peça" : "");
        label_img.setIcon(foto == null ? null : new javax.swing.ImageIcon(foto.getWidth() > foto.getHeight() ? foto.getScaledInstance(190, -1, java.awt.Image.SCALE_SMOOTH) : foto.getScaledInstance(-1, 190, java.awt.Image.SCALE_SMOOTH)));
    }

    private void btn_fotoActionPerformed() {
        javax.swing.JFileChooser arquivo = new javax.swing.JFileChooser();
        arquivo.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Imagens", "png", "jpg", "jpeg", "gif", "bmp"));
        if (arquivo.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            try {
                // A file whose format ImageIO has no reader for yields null, which clears the
                // stored image and brings back the placeholder.
                Mostrar_Foto(ImageIO.read(arquivo.getSelectedFile()));
            } catch (IOException e) {
                IbrOptionpane.Show(this, e.toString());
            }
        }
    }

    /**
     * Grava a peca (edicao ou nova) e refaz a lista do estoque de pecas com os filtros dela.
     */
    private void btn_salvarActionPerformed() {
        boolean salvo;
        // The branch follows produto_id, which is set only in edit mode. The CST and CFOP combos
        // are passed whole, and the photo and situation are passed only on update.
        if (produto_id != null) {
            salvo = Class_Save_Peca.Update_Estoque(produto_id, txt_peca_descricao.getText().trim(), String.valueOf(txt_peca_categoria.getSelectedItem()), txt_peca_cst, txt_peca_cfop,
                    txt_peca_ncm.getText().trim(), txt_peca_cest.getText().trim(), Valor(txt_peca_custo), Valor(txt_peca_valor_venda), check_peca_ativo.isSelected() ? "S" : "N",
                    txt_peca_localizacao.getText().trim(), image, txt_peca_inf_add.getText());
        } else {
            salvo = Class_Save_Peca.Save_Estoque(sucata_id, txt_peca_descricao.getText().trim(), String.valueOf(txt_peca_categoria.getSelectedItem()), txt_peca_cst, txt_peca_cfop,
                    txt_peca_ncm.getText().trim(), txt_peca_cest.getText().trim(), Valor(txt_peca_custo), Valor(txt_peca_valor_venda),
                    txt_peca_localizacao.getText().trim(), txt_peca_inf_add.getText());
        }
        if (salvo) {
            // Table is static and null until the stock screen has been built, so the list is
            // refreshed only when that screen exists.
            if (Interface_Estoque_Pecas.Table != null) {
                Class_Filtro_Pecas.Filtro_Pecas();
            }
            IbrOptionpane.Show(this, "Peça salva com sucesso!");
            // The form closes only after a successful save; on failure it stays open with the
            // entered values.
            dispose();
        }
    }

    // TEXTO "1.234,56" DO CAMPO DE DINHEIRO PARA 1234.56 (VAZIO E ZERO)
    private static Double Valor(javax.swing.JTextField campo) {
        // Dots are removed before the comma becomes the decimal point; the other order would
        // delete the decimal point too.
        String texto = campo.getText().replace(".", "").replace(",", ".");
        return texto.isEmpty() ? 0.0 : Double.valueOf(texto);
    }

    /**
     * Static so other classes of the package can reach them; initComponents creates them anew for
     * each form.
     */
    protected static javax.swing.JTextField txt_peca_descricao;
    protected static javax.swing.JComboBox<String> txt_peca_categoria;
    protected static javax.swing.JComboBox<String> txt_peca_cst;
    protected static javax.swing.JComboBox<String> txt_peca_cfop;
    protected static javax.swing.JTextField txt_peca_ncm;
    protected static javax.swing.JTextField txt_peca_cest;
    protected static javax.swing.JTextField txt_peca_custo;
    protected static javax.swing.JTextField txt_peca_valor_venda;
    protected static javax.swing.JTextField txt_peca_localizacao;
    protected static javax.swing.JTextArea txt_peca_inf_add;
    protected static javax.swing.JCheckBox check_peca_ativo;
    protected static javax.swing.JLabel label_img;
    protected static javax.swing.JLabel label_veiculo;
    protected static javax.swing.JButton btn_foto;
    protected static javax.swing.JButton btn_salvar;
    protected static BufferedImage image;

}
