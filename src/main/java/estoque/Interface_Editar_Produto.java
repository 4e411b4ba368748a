/*
 * Builds a Swing internal frame for editing one product, whose widgets are static fields that the
 * package's loader and updater classes read and write directly. The constructor creates the
 * widgets, fills the unit and group lists and the production types, and sets the promotion mode.
 * It then loads the product by id through Buscar_Dados and reselects its group and subgroup.
 * Listeners keep the unit, group, subgroup and ICMS index id fields in step with the combo
 * choices, and they copy a selected purchase or write-off row into its detail panel. Salvar
 * commits any table cell still being edited, then saves the product, lots and stock locations and
 * reloads the lots. Because the widgets are static, each new frame replaces the ones the helpers
 * see, so only the most recently built frame is the one they act on.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.imgscalr.Scalr;

import personalizados.IbrOptionpane;

/**
 * Edicao de um produto: aberta pela lista do estoque com o id do produto, mostra os dados, os
 * locais de estoque, os lotes, as materias-primas, as compras e entradas, os adicionais e as
 * baixas, e salva o produto (registrando as colunas alteradas), os lotes e os locais.
 */
public class Interface_Editar_Produto extends javax.swing.JInternalFrame {

    /**
     * Shared font for labels, fields, borders, tabs and tables; the layout helpers apply it to
     * everything they place.
     */
    private static final java.awt.Font FONTE = new java.awt.Font("Verdana", 0, 12);
    /**
     * Light background for the content pane and every panel, so the opaque panels blend with the
     * window.
     */
    private static final java.awt.Color FUNDO = new java.awt.Color(252, 252, 252);

    /**
     * As listas de unidade e grupo e os tipos de producao sao preenchidos antes de Buscar_Dados,
     * que escolhe neles os valores do produto; o subgrupo e escolhido depois do grupo, que refaz a
     * sua lista.
     */
    public Interface_Editar_Produto(String id) {
        // Must run first, because it creates every static widget that the calls below fill or
        // read.
        initComponents();
        Class_Seleciona_Combo_Box.ComboBoxUnidadeAdd(txt_produto_unidade);
        Class_Seleciona_Combo_Box.ComboBoxGrupoAdd(combo_grupo);
        txt_produto_tipo_producao.addItem("T \u2013 Terceiros");
        txt_produto_tipo_producao.addItem("P \u2013 Própria");
        // Starts in period mode, so the quantity promotion fields are disabled and zeroed before
        // the stored values are loaded.
        Promocao(false);
        Class_Busca_Dados_Produto.Buscar_Dados(id);
        // The subgroup name is saved before the group is reselected. Selecting the group runs its
        // listener, which rebuilds the subgroup list, and that rebuild can fire the subgroup
        // listener and rewrite this text field.
        String subgrupo = txt_produto_subgrupo.getText();
        // If the stored name is not in the list, a non-editable combo keeps its current selection,
        // so the id fields stay as the listener left them.
        combo_grupo.setSelectedItem(txt_produto_grupo.getText());
        combo_subgrupo.setSelectedItem(subgrupo);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Each construction assigns new components to the static fields, replacing those of any
        // frame opened earlier.
        combo_grupo = new javax.swing.JComboBox<>();
        combo_subgrupo = new javax.swing.JComboBox<>();
        // The first argument is the index of the first editable column. For materials (3 columns),
        // add-ons (2) and write-offs (6) it is at least the column count, so these tables are
        // fully read-only.
        Table_Materias_Primas = new javax.swing.JTable(Modelo(3, "Id", "Matéria-Prima", "Quantidade"));
        Table_Adicionais = new javax.swing.JTable(Modelo(2, "Id", "Descrição"));
        Table_Baixas = new javax.swing.JTable(Modelo(6, "Id", "Motivo", "Quantidade", "Custo", "Total", "Data"));
        // Purchases and entries have 6 columns and Modelo(6) makes none of them editable; the row
        // details are shown in the panel under the table.
        Table_Fornecedores = new javax.swing.JTable(Modelo(6, "Id", "Fornecedor", "Data", "Quantidade", "Valor Unit.", "C/E"));
        // With Modelo(2), only column 2 (Quantidade) can be typed in; Id and Local stay fixed.
        Table_Local_Estoque = new javax.swing.JTable(Modelo(2, "Id", "Local", "Quantidade"));
        // With Modelo(1), Número, Vencimento and Quantidade are editable, while Id is filled only
        // by the database.
        Table_Lote = new javax.swing.JTable(Modelo(1, "Id", "Número", "Vencimento", "Quantidade"));
        check_estoque = new javax.swing.JRadioButton();
        check_imobilizados = new javax.swing.JRadioButton();
        check_inativo = new javax.swing.JCheckBox();
        check_pedidos_bistro_nao = new javax.swing.JRadioButton();
        check_pedidos_bistro_sim = new javax.swing.JRadioButton();
        check_produto_bebida_nao = new javax.swing.JRadioButton();
        check_produto_bebida_sim = new javax.swing.JRadioButton();
        check_produto_inf_add_nao = new javax.swing.JRadioButton();
        check_produto_inf_add_sim = new javax.swing.JRadioButton();
        check_produto_mobile_nao = new javax.swing.JRadioButton();
        check_produto_mobile_sim = new javax.swing.JRadioButton();
        check_produto_vendido_und_nao = new javax.swing.JRadioButton();
        check_produto_vendido_und_sim = new javax.swing.JRadioButton();
        label_digito_esperado = new javax.swing.JLabel();
        label_img = new javax.swing.JLabel();
        rb_promo_periodo = new javax.swing.JRadioButton();
        rb_promo_preco = new javax.swing.JRadioButton();
        txt_baixa_custo = new javax.swing.JTextField();
        txt_baixa_id = new javax.swing.JTextField();
        txt_baixa_motivo = new javax.swing.JTextField();
        txt_baixa_qnt = new javax.swing.JTextField();
        txt_fornecedor_compra_data = new com.toedter.calendar.JDateChooser();
        txt_fornecedor_compra_forne_desc = new javax.swing.JTextField();
        txt_fornecedor_compra_forne_id = new javax.swing.JTextField();
        txt_fornecedor_compra_id = new javax.swing.JTextField();
        txt_fornecedor_compra_qnt = new javax.swing.JTextField();
        txt_fornecedor_compra_valor = new javax.swing.JTextField();
        txt_produto_aliq_cofins = new javax.swing.JTextField();
        txt_produto_aliq_cofins_st = new javax.swing.JTextField();
        txt_produto_aliq_icms = new javax.swing.JComboBox<>();
        txt_produto_aliq_icms_st = new javax.swing.JComboBox<>();
        txt_produto_aliq_icms_st_retido = new javax.swing.JTextField();
        txt_produto_aliq_ipi = new javax.swing.JTextField();
        txt_produto_aliq_ipi_st = new javax.swing.JTextField();
        txt_produto_aliq_pis = new javax.swing.JTextField();
        txt_produto_aliq_pis_st = new javax.swing.JTextField();
        txt_produto_altura = new javax.swing.JTextField();
        txt_produto_aplicacao = new javax.swing.JTextField();
        txt_produto_barras = new javax.swing.JTextField();
        txt_produto_cest = new javax.swing.JTextField();
        txt_produto_cfop = new javax.swing.JComboBox<>();
        txt_produto_classe_ipi = new javax.swing.JTextField();
        txt_produto_cod_fiscal = new javax.swing.JTextField();
        txt_produto_codigo = new javax.swing.JTextField();
        txt_produto_codigo_enq_ipi = new javax.swing.JTextField();
        txt_produto_comissao = new javax.swing.JTextField();
        txt_produto_comprimento = new javax.swing.JTextField();
        txt_produto_cst = new javax.swing.JComboBox<>();
        txt_produto_custo_atual = new javax.swing.JTextField();
        txt_produto_descricao = new javax.swing.JTextField();
        txt_produto_dias_vencimento = new javax.swing.JTextField();
        txt_produto_estoque = new javax.swing.JTextField();
        txt_produto_estoque_min = new javax.swing.JTextField();
        txt_produto_grupo = new javax.swing.JTextField();
        txt_produto_grupo_id = new javax.swing.JTextField();
        txt_produto_id = new javax.swing.JTextField();
        txt_produto_indice_icms = new javax.swing.JTextField();
        txt_produto_indice_icms_st = new javax.swing.JTextField();
        txt_produto_inf_add = new javax.swing.JTextField();
        txt_produto_largura = new javax.swing.JTextField();
        txt_produto_localizacao = new javax.swing.JTextField();
        txt_produto_marca = new javax.swing.JTextField();
        txt_produto_margem_lucro = new javax.swing.JTextField();
        txt_produto_mod_cofins = new javax.swing.JComboBox<>();
        txt_produto_mod_icms = new javax.swing.JComboBox<>();
        txt_produto_mod_icms_st = new javax.swing.JComboBox<>();
        txt_produto_mod_ipi = new javax.swing.JComboBox<>();
        txt_produto_mod_pis = new javax.swing.JComboBox<>();
        txt_produto_modelo = new javax.swing.JTextField();
        txt_produto_ncm = new javax.swing.JTextField();
        txt_produto_ourives = new javax.swing.JTextField();
        txt_produto_outros_custos = new javax.swing.JTextField();
        txt_produto_peso = new javax.swing.JTextField();
        txt_produto_promo_fim = new com.toedter.calendar.JDateChooser();
        txt_produto_promo_start = new com.toedter.calendar.JDateChooser();
        txt_produto_qnt_caixa = new javax.swing.JTextField();
        txt_produto_qnt_promo = new javax.swing.JTextField();
        txt_produto_real = new javax.swing.JTextField();
        txt_produto_reducao_icms = new javax.swing.JTextField();
        txt_produto_reducao_icms_st = new javax.swing.JTextField();
        txt_produto_subgrupo = new javax.swing.JTextField();
        txt_produto_subgrupo_id = new javax.swing.JTextField();
        txt_produto_tipo_producao = new javax.swing.JComboBox<>();
        txt_produto_unidade = new javax.swing.JComboBox<>();
        txt_produto_unidade_id = new javax.swing.JTextField();
        txt_produto_valor_caixa = new javax.swing.JTextField();
        txt_produto_valor_icms_st_retido = new javax.swing.JTextField();
        txt_produto_valor_mva = new javax.swing.JTextField();
        txt_produto_valor_promo = new javax.swing.JTextField();
        txt_produto_valor_promo_periodo = new javax.swing.JTextField();
        txt_produto_valor_venda = new javax.swing.JTextField();
        txt_produto_valor_venda_2 = new javax.swing.JTextField();
        txt_produto_valor_venda_3 = new javax.swing.JTextField();
        txt_produto_valor_venda_4 = new javax.swing.JTextField();
        txt_produto_valor_venda_5 = new javax.swing.JTextField();

        // The buttons are locals, not fields: they are only wired here, and nothing else reaches
        // them.
        javax.swing.JButton bt_novo_lote = new javax.swing.JButton("Novo Lote");
        javax.swing.JButton bt_foto = new javax.swing.JButton("Alterar Foto");
        javax.swing.JButton bt_salvar = new javax.swing.JButton("Salvar");

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Editar Produto");

        txt_produto_barras.setColumns(16);
        txt_produto_descricao.setColumns(30);
        check_inativo.setText("Produto inativo");
        check_inativo.setOpaque(false);
        label_digito_esperado.setFont(FONTE);
        label_img.setFont(FONTE);
        label_img.setText("Imagem do Produto");
        label_img.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Ids, margem e detalhes das compras e baixas so mostram valores: nada disso e gravado.
        for (JTextField campo : new JTextField[]{txt_produto_id, txt_produto_unidade_id, txt_produto_grupo_id, txt_produto_subgrupo_id,
            txt_produto_indice_icms, txt_produto_indice_icms_st, txt_produto_margem_lucro, txt_fornecedor_compra_id, txt_fornecedor_compra_forne_id,
            txt_fornecedor_compra_forne_desc, txt_fornecedor_compra_qnt, txt_fornecedor_compra_valor, txt_baixa_id, txt_baixa_motivo, txt_baixa_qnt, txt_baixa_custo}) {
            campo.setEditable(false);
        }
        // A date chooser is disabled rather than made read-only, to the same display-only effect
        // as the fields above.
        txt_fornecedor_compra_data.setEnabled(false);

        // As escolhas de unidade, grupo e subgrupo levam o seu id aos campos que a atualizacao le.
        txt_produto_unidade.addActionListener(evt -> Class_Seleciona_Combo_Box.ComboBoxUnidade(txt_produto_unidade_id, String.valueOf(txt_produto_unidade.getSelectedItem())));
        // The order matters: the group id is looked up first, the name is kept only if an id was
        // found (otherwise it is blanked), and then the subgroup list is rebuilt from that id
        // field.
        combo_grupo.addActionListener(evt -> {
            Class_Seleciona_Combo_Box.ComboBoxGrupo(txt_produto_grupo_id, String.valueOf(combo_grupo.getSelectedItem()));
            txt_produto_grupo.setText(txt_produto_grupo_id.getText().isEmpty() ? "" : String.valueOf(combo_grupo.getSelectedItem()));
            Class_Seleciona_Combo_Box.ComboBoxSubGrupoAdd(combo_subgrupo, txt_produto_grupo_id);
        });
        // A subgroup with no matching id blanks the name field, so the name and the id field never
        // disagree about whether one is set.
        combo_subgrupo.addActionListener(evt -> {
            Class_Seleciona_Combo_Box.ComboBoxSubGrupo(txt_produto_subgrupo_id, String.valueOf(combo_subgrupo.getSelectedItem()));
            txt_produto_subgrupo.setText(txt_produto_subgrupo_id.getText().isEmpty() ? "" : String.valueOf(combo_subgrupo.getSelectedItem()));
        });
        // Each change of ICMS or ICMS ST rate queries the database for that rate's index id; see
        // Indice.
        txt_produto_aliq_icms.addActionListener(evt -> Indice(txt_produto_aliq_icms, txt_produto_indice_icms));
        txt_produto_aliq_icms_st.addActionListener(evt -> Indice(txt_produto_aliq_icms_st, txt_produto_indice_icms_st));
        // Switching the promotion type zeroes the other type's fields, so values typed there are
        // discarded.
        rb_promo_preco.addActionListener(evt -> Promocao(true));
        rb_promo_periodo.addActionListener(evt -> Promocao(false));
        // Events fired while the selection is still changing are ignored, as is a cleared
        // selection (row -1). The detail panel is therefore filled once, for the row the user
        // settles on.
        Table_Fornecedores.getSelectionModel().addListSelectionListener(evt -> {
            if (!evt.getValueIsAdjusting() && Table_Fornecedores.getSelectedRow() >= 0) {
                Class_Pega_Informacoes_Linha.Pega_Informacoes();
            }
        });
        // The same guard applies to write-offs, where the row fills the "Baixa escolhida" panel.
        Table_Baixas.getSelectionModel().addListSelectionListener(evt -> {
            if (!evt.getValueIsAdjusting() && Table_Baixas.getSelectedRow() >= 0) {
                Class_Pega_Informacoes_Linha.Pega_Informacoes_Baixa();
            }
        });
        // Um lote novo entra com o id em branco, que Update_Lote insere.
        bt_novo_lote.addActionListener(evt -> ((DefaultTableModel) Table_Lote.getModel()).addRow(new Object[]{"", "", "", ""}));
        // The photo is only scaled and shown here; it is stored in the static image field for the
        // save.
        bt_foto.addActionListener(evt -> Foto());
        // The save runs through the static Salvar, which reads the static widgets, not this
        // instance.
        bt_salvar.addActionListener(evt -> Salvar());
        // The icon is loaded from the classpath resource /imagens/editar.png.
        bt_salvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N

        // With 4 pairs per row, the 6 pairs give row 0 as Id, Código, Código de barras and Dígito
        // esperado, and row 1 as Descrição and Situação.
        JPanel topo = Painel("Produto", 4, "Id:", txt_produto_id, "Código:", txt_produto_codigo, "Código de barras:", txt_produto_barras,
                "Dígito esperado:", label_digito_esperado, "Descrição:", txt_produto_descricao, "Situação:", check_inativo);

        javax.swing.JTabbedPane abas = new javax.swing.JTabbedPane();
        abas.setFont(FONTE);
        // Form tabs stack their titled panels with Coluna, so each panel keeps its natural height.
        abas.addTab("Dados Gerais", Coluna(
                Painel("Dados Gerais", 3, "Marca:", txt_produto_marca, "Modelo:", txt_produto_modelo, "Unidade:", txt_produto_unidade,
                        "Cód. unidade:", txt_produto_unidade_id, "Grupo:", combo_grupo, "Cód. grupo:", txt_produto_grupo_id,
                        "Subgrupo:", combo_subgrupo, "Cód. subgrupo:", txt_produto_subgrupo_id, "NCM:", txt_produto_ncm,
                        "CEST:", txt_produto_cest, "Código fiscal:", txt_produto_cod_fiscal, "Localização:", txt_produto_localizacao,
                        "Aplicação:", txt_produto_aplicacao, "Inf. adicionais:", txt_produto_inf_add, "Dias p/ vencimento:", txt_produto_dias_vencimento,
                        "Tipo de produção:", txt_produto_tipo_producao, "Peso:", txt_produto_peso, "Comprimento:", txt_produto_comprimento,
                        "Altura:", txt_produto_altura, "Largura:", txt_produto_largura, "Qnt. por caixa:", txt_produto_qnt_caixa,
                        "Valor da caixa:", txt_produto_valor_caixa),
                Painel("Opções", 3, "Pedidos bistrô:", Sim_Nao(check_pedidos_bistro_sim, check_pedidos_bistro_nao),
                        "Bebida:", Sim_Nao(check_produto_bebida_sim, check_produto_bebida_nao),
                        "Tem adicionais:", Sim_Nao(check_produto_inf_add_sim, check_produto_inf_add_nao),
                        "Venda no mobile:", Sim_Nao(check_produto_mobile_sim, check_produto_mobile_nao),
                        "Vendido por unidade:", Sim_Nao(check_produto_vendido_und_sim, check_produto_vendido_und_nao),
                        "Tipo:", Opcoes(new String[]{"Estoque", "Ativo imobilizado"}, check_estoque, check_imobilizados))));
        abas.addTab("Preços e Estoque", Coluna(
                Painel("Estoque", 3, "Estoque:", txt_produto_estoque, "Estoque mínimo:", txt_produto_estoque_min),
                Painel("Custos e Preços", 3, "Custo atual:", txt_produto_custo_atual, "Outros custos:", txt_produto_outros_custos,
                        "Valor real:", txt_produto_real, "Margem de lucro (%):", txt_produto_margem_lucro, "Comissão (%):", txt_produto_comissao,
                        "Ourives:", txt_produto_ourives, "Valor de venda:", txt_produto_valor_venda, "Valor de venda 2:", txt_produto_valor_venda_2,
                        "Valor de venda 3:", txt_produto_valor_venda_3, "Valor de venda 4:", txt_produto_valor_venda_4,
                        "Valor de venda 5:", txt_produto_valor_venda_5),
                Painel("Promoção", 3, "Tipo:", Opcoes(new String[]{"Por quantidade", "Por período"}, rb_promo_preco, rb_promo_periodo),
                        "Qnt. mínima:", txt_produto_qnt_promo, "Valor promocional:", txt_produto_valor_promo,
                        "Início:", txt_produto_promo_start, "Fim:", txt_produto_promo_fim, "Valor no período:", txt_produto_valor_promo_periodo)));
        abas.addTab("Tributação", Coluna(
                Painel("ICMS", 3, "CST:", txt_produto_cst, "CFOP:", txt_produto_cfop, "MVA:", txt_produto_valor_mva,
                        "Mod. ICMS:", txt_produto_mod_icms, "Alíquota ICMS:", txt_produto_aliq_icms, "Índice ICMS:", txt_produto_indice_icms,
                        "Mod. ICMS ST:", txt_produto_mod_icms_st, "Alíquota ICMS ST:", txt_produto_aliq_icms_st, "Índice ICMS ST:", txt_produto_indice_icms_st,
                        "Redução ICMS:", txt_produto_reducao_icms, "Redução ICMS ST:", txt_produto_reducao_icms_st,
                        "Alíq. ICMS ST retido:", txt_produto_aliq_icms_st_retido, "Valor ICMS ST retido:", txt_produto_valor_icms_st_retido),
                Painel("PIS / COFINS / IPI", 3, "Mod. PIS:", txt_produto_mod_pis, "Alíquota PIS:", txt_produto_aliq_pis, "Alíquota PIS ST:", txt_produto_aliq_pis_st,
                        "Mod. COFINS:", txt_produto_mod_cofins, "Alíquota COFINS:", txt_produto_aliq_cofins, "Alíquota COFINS ST:", txt_produto_aliq_cofins_st,
                        "Mod. IPI:", txt_produto_mod_ipi, "Alíquota IPI:", txt_produto_aliq_ipi, "Alíquota IPI ST:", txt_produto_aliq_ipi_st,
                        "Classe IPI:", txt_produto_classe_ipi, "Cód. enquadramento IPI:", txt_produto_codigo_enq_ipi)));
        // Table tabs pass null when nothing goes under the table, and Tabela then skips the south
        // area.
        abas.addTab("Locais de Estoque", Tabela("Locais de Estoque (a quantidade pode ser alterada)", Table_Local_Estoque, null));
        // The "Novo Lote" button sits under the lot table, right-aligned.
        abas.addTab("Lotes", Tabela("Lotes (vencimento dd/mm/aaaa)", Table_Lote, Botoes(bt_novo_lote)));
        abas.addTab("Matérias-Primas", Tabela("Matérias-Primas Consumidas", Table_Materias_Primas, null));
        // The detail panel under the purchases table shows the selected row's fields.
        abas.addTab("Compras e Entradas", Tabela("Compras (C) e Entradas de Estoque (E)", Table_Fornecedores,
                Painel("Linha escolhida", 3, "Id:", txt_fornecedor_compra_id, "Cód. fornecedor:", txt_fornecedor_compra_forne_id,
                        "Fornecedor:", txt_fornecedor_compra_forne_desc, "Data:", txt_fornecedor_compra_data,
                        "Quantidade:", txt_fornecedor_compra_qnt, "Valor unitário:", txt_fornecedor_compra_valor)));
        abas.addTab("Adicionais", Tabela("Adicionais", Table_Adicionais, null));
        abas.addTab("Baixas", Tabela("Baixas", Table_Baixas,
                Painel("Baixa escolhida", 4, "Id:", txt_baixa_id, "Motivo:", txt_baixa_motivo, "Quantidade:", txt_baixa_qnt, "Custo:", txt_baixa_custo)));
        // The photo panel has one pair per row, so the label sits at gridx 0 and the image at
        // gridx 1, both in row 0.
        JPanel foto = Painel("Foto", 1, "Imagem:", label_img);
        // The button is added at column 1, row 1, so it sits right under the image, centred and
        // not stretched.
        foto.add(bt_foto, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new java.awt.Insets(5, 5, 5, 5), 0, 0));
        abas.addTab("Foto", Coluna(foto));

        getContentPane().setBackground(FUNDO);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(abas, BorderLayout.CENTER);
        // The save button is in the south area, so it stays visible whichever tab is open.
        getContentPane().add(Botoes(bt_salvar), BorderLayout.SOUTH);
        // A fixed starting size, since pack() is never called; the frame can still be resized.
        setSize(1150, 700);
    }

    /**
     * Modelo das tabelas: so as colunas a partir de primeira_editavel podem ser digitadas.
     */
    private static DefaultTableModel Modelo(int primeira_editavel, String... colunas) {
        // An anonymous subclass that captures primeira_editavel. It starts with zero rows, which
        // the loaders fill.
        return new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int linha, int coluna) {
                // Editability depends only on the column. For example, with primeira_editavel 2,
                // column 1 gives false and column 2 gives true, for every row.
                return coluna >= primeira_editavel;
            }
        };
    }

    /**
     * A rounded grey one-pixel line with the title in the shared font; both the form panels and
     * the table tabs use it.
     */
    private static javax.swing.border.Border Borda(String titulo) {
        return javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), titulo, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, FONTE);
    }

    /**
     * Painel com borda de titulo; itens em pares (rotulo, campo), "colunas" pares por linha.
     */
    @SuppressWarnings("rawtypes")
    private static JPanel Painel(String titulo, int colunas, Object... itens) {
        // itens must have even length, with a Component at every odd index. Otherwise the cast
        // throws, or itens[i + 1] goes out of bounds.
        JPanel painel = new JPanel(new java.awt.GridBagLayout());
        painel.setBackground(FUNDO);
        painel.setBorder(Borda(titulo));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < itens.length; i += 2) {
            javax.swing.JLabel rotulo = new javax.swing.JLabel(String.valueOf(itens[i]));
            rotulo.setFont(FONTE);
            // Pair k = i / 2 goes to row k / colunas, with its label at column (k % colunas) * 2.
            // For example, with colunas 3 and i = 8, k is 4: the label lands at column 2 of row 1
            // and the field at column 3.
            c.gridx = (i / 2 % colunas) * 2;
            c.gridy = i / 2 / colunas;
            c.fill = GridBagConstraints.NONE;
            // Labels take no extra width and do not stretch; only the fields, set below, absorb
            // the spare width.
            c.weightx = 0;
            painel.add(rotulo, c);
            // The font is set on every field, so the caller does not need to style them.
            Component campo = (Component) itens[i + 1];
            campo.setFont(FONTE);
            // A text field with no width gets 10 columns; fields sized earlier keep their width,
            // such as the barcode (16) and the description (30).
            if (campo instanceof JTextField && ((JTextField) campo).getColumns() == 0) {
                ((JTextField) campo).setColumns(10);
            }
            // A fixed prototype sizes the combo from this text rather than from its longest item,
            // so long entries cannot widen the panel.
            if (campo instanceof JComboBox) {
                ((JComboBox) campo).setPrototypeDisplayValue("000 - XXXXXXXXXXXXXXXXXX");
            }
            // The field goes in the cell right after its label, in the same row.
            c.gridx++;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            painel.add(campo, c);
        }
        return painel;
    }

    /**
     * textos must have at least as many entries as botoes, because each button takes textos[i].
     */
    private static JPanel Opcoes(String[] textos, AbstractButton... botoes) {
        JPanel painel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
        painel.setOpaque(false);
        // All buttons join one ButtonGroup, so at most one of them stays selected.
        javax.swing.ButtonGroup grupo = new javax.swing.ButtonGroup();
        for (int i = 0; i < botoes.length; i++) {
            botoes[i].setText(textos[i]);
            botoes[i].setFont(FONTE);
            // Buttons are made transparent so the panel background shows through, as on the other
            // panels.
            botoes[i].setOpaque(false);
            grupo.add(botoes[i]);
            painel.add(botoes[i]);
        }
        return painel;
    }

    private static JPanel Sim_Nao(AbstractButton sim, AbstractButton nao) {
        // Yes comes first and No second, each as one button of a two-button group.
        return Opcoes(new String[]{"Sim", "Não"}, sim, nao);
    }

    private static JPanel Botoes(javax.swing.JButton... botoes) {
        // Buttons are right-aligned in the order given.
        JPanel painel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        painel.setBackground(FUNDO);
        for (javax.swing.JButton botao : botoes) {
            botao.setFont(FONTE);
            painel.add(botao);
        }
        return painel;
    }

    /**
     * Aba de formulario: os paineis um abaixo do outro, no alto da aba.
     */
    private static JPanel Coluna(Component... partes) {
        JPanel coluna = new JPanel();
        // A vertical BoxLayout stacks the parts in the order passed.
        coluna.setLayout(new javax.swing.BoxLayout(coluna, javax.swing.BoxLayout.Y_AXIS));
        coluna.setOpaque(false);
        for (Component parte : partes) {
            coluna.add(parte);
        }
        JPanel aba = new JPanel(new BorderLayout());
        aba.setBackground(FUNDO);
        // Putting the column in the NORTH of a BorderLayout keeps the panels at their preferred
        // height at the top, instead of stretching them over a tall tab.
        aba.add(coluna, BorderLayout.NORTH);
        return aba;
    }

    private static JPanel Tabela(String titulo, JTable tabela, Component abaixo) {
        JPanel aba = new JPanel(new BorderLayout());
        aba.setBackground(FUNDO);
        // The title border goes around both the table and the panel under it.
        aba.setBorder(Borda(titulo));
        tabela.setFont(FONTE);
        tabela.getTableHeader().setFont(FONTE);
        // A row height of 22 fits the 12-point font with room to spare.
        tabela.setRowHeight(22);
        // The scroll pane shows the column header and scrolls long lists; CENTER gives the table
        // all remaining space.
        aba.add(new javax.swing.JScrollPane(tabela), BorderLayout.CENTER);
        if (abaixo != null) {
            aba.add(abaixo, BorderLayout.SOUTH);
        }
        return aba;
    }

    /**
     * Guarda em indice o id de PRODUTOS_ALIQUOTAS da aliquota escolhida: a atualizacao grava
     * esse id como PRODUTO_ALIQ_ICMS / PRODUTO_ALIQ_ICMSST.
     */
    private static void Indice(JComboBox<String> aliquota, JTextField indice) {
        // Each call opens its own connection, and try-with-resources closes both the connection
        // and the statement.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_VALOR=? order by PRODUTO_ALIQ_ID")) {
            // The selected rate is matched as text. With no selection, String.valueOf gives
            // "null", which presumably matches no row and so clears the index.
            Pstmt.setString(1, String.valueOf(aliquota.getSelectedItem()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                // If several rows share the rate, the lowest id wins because of the ORDER BY. With
                // no row, the index field is emptied.
                indice.setText(rs.next() ? rs.getString(1) : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Promocao por quantidade (preco) ou por periodo: liga os campos de uma, desliga e zera os da
     * outra, como Buscar_Dados faz ao carregar.
     */
    private static void Promocao(boolean preco) {
        (preco ? rb_promo_preco : rb_promo_periodo).setSelected(true);
        // Quantity mode enables the minimum quantity and promotional value fields, and period mode
        // enables the dates and the period value.
        txt_produto_qnt_promo.setEnabled(preco);
        txt_produto_valor_promo.setEnabled(preco);
        txt_produto_promo_start.setEnabled(!preco);
        txt_produto_promo_fim.setEnabled(!preco);
        txt_produto_valor_promo_periodo.setEnabled(!preco);
        // The fields of the mode just turned off are cleared: dates become null and values become
        // "0". A saved promotion of one type therefore never keeps the other type's values.
        if (preco) {
            txt_produto_promo_start.setDate(null);
            txt_produto_promo_fim.setDate(null);
            txt_produto_valor_promo_periodo.setText("0");
        } else {
            txt_produto_qnt_promo.setText("0");
            txt_produto_valor_promo.setText("0");
        }
    }

    /**
     * A foto escolhida fica do tamanho das carregadas por Buscar_Dados (225 de largura) e e
     * gravada por Update_Produto.
     */
    private void Foto() {
        // A new chooser each time, so it opens in its default folder.
        javax.swing.JFileChooser escolha = new javax.swing.JFileChooser();
        // Only the name extension is filtered; the file content is checked only when it is read
        // below.
        escolha.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Imagens", "jpg", "jpeg", "png", "gif", "bmp"));
        if (escolha.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            try {
                // The image is scaled to 225 px wide, keeping the aspect ratio, so the height
                // argument 0 has no effect. For example, 900x600 becomes 225x150. A file ImageIO
                // cannot read gives null, the resize then fails, and the error is shown.
                image = Scalr.resize(ImageIO.read(escolha.getSelectedFile()), Scalr.Method.SPEED, Scalr.Mode.FIT_TO_WIDTH, 225, 0, Scalr.OP_ANTIALIAS);
                // The label shows the scaled image and clears its placeholder text, so only the
                // picture appears.
                label_img.setIcon(new javax.swing.ImageIcon(image));
                label_img.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                IbrOptionpane.Show(this, e.toString());
            }
        }
    }

    /**
     * Salva o produto (Class_Log registra as colunas alteradas), os lotes e os locais de estoque.
     * Os lotes sao lidos de novo, para que um lote novo ganhe o seu id e nao seja inserido outra
     * vez no proximo salvamento.
     */
    protected static void Salvar() {
        // A cell still being edited holds its value in the editor, not in the model. Stopping the
        // edit first writes the typed lot or quantity into the model, where the updates below read
        // it.
        for (JTable tabela : new JTable[]{Table_Lote, Table_Local_Estoque}) {
            if (tabela.isEditing()) {
                tabela.getCellEditor().stopCellEditing();
            }
        }
        // The id is parsed after trimming. A blank or non-numeric id throws NumberFormatException
        // before anything is saved.
        boolean produto = Class_Log.Log(Integer.valueOf(txt_produto_id.getText().trim()));
        // Each step runs on its own, so a failed product save does not stop the lots or the
        // locations from being saved.
        boolean lotes = Class_Atualiza_Lotes.Update_Lote();
        boolean locais = Class_Atualiza_Locais_Estoque.Update_Local_Estoque();
        // The lots are reloaded after saving, even when something failed, so the table shows what
        // the database now holds.
        Class_Busca_Lotes.LOTES(txt_produto_id.getText().trim());
        if (produto && lotes && locais) {
            IbrOptionpane.Show(null, "Produto salvo com sucesso!");
        } else {
            // Each part that failed is named. For example, if only the lots failed, the message is
            // "Nem tudo foi salvo: lotes".
            IbrOptionpane.Show(null, "Nem tudo foi salvo:" + (produto ? "" : " produto") + (lotes ? "" : " lotes") + (locais ? "" : " locais de estoque"));
        }
    }

    /**
     * The tables are static and protected, so the package's loader and updater classes fill and
     * read them with no reference to the frame.
     */
    protected static javax.swing.JTable Table_Adicionais;
    protected static javax.swing.JTable Table_Baixas;
    protected static javax.swing.JTable Table_Fornecedores;
    /**
     * Only the Quantidade column is editable here, and Salvar sends it to the stock location
     * update.
     */
    protected static javax.swing.JTable Table_Local_Estoque;
    protected static javax.swing.JTable Table_Materias_Primas;
    /**
     * Rows added with "Novo Lote" have an empty id until Salvar reloads the lots.
     */
    protected static javax.swing.JTable Table_Lote;
    protected static javax.swing.JRadioButton check_estoque;
    protected static javax.swing.JRadioButton check_imobilizados;
    protected static javax.swing.JCheckBox check_inativo;
    protected static javax.swing.JRadioButton check_pedidos_bistro_nao;
    protected static javax.swing.JRadioButton check_pedidos_bistro_sim;
    /**
     * The group and subgroup combos drive the id and name fields below through their listeners.
     */
    protected static javax.swing.JComboBox<String> combo_grupo;
    protected static javax.swing.JComboBox<String> combo_subgrupo;
    protected static javax.swing.JRadioButton check_produto_bebida_nao;
    protected static javax.swing.JRadioButton check_produto_bebida_sim;
    protected static javax.swing.JRadioButton check_produto_inf_add_nao;
    protected static javax.swing.JRadioButton check_produto_inf_add_sim;
    protected static javax.swing.JRadioButton check_produto_mobile_nao;
    protected static javax.swing.JRadioButton check_produto_mobile_sim;
    protected static javax.swing.JRadioButton check_produto_vendido_und_nao;
    protected static javax.swing.JRadioButton check_produto_vendido_und_sim;
    protected static Double estoque_2 = 0.0;
    /**
     * Set by Foto to the image scaled to 225 px wide; it stays null until an image is assigned.
     */
    protected static java.awt.image.BufferedImage image;
    protected static javax.swing.JLabel label_digito_esperado;
    protected static javax.swing.JLabel label_img;
    /**
     * The two promotion radio buttons share a group created in Opcoes, and Promocao selects one of
     * them directly.
     */
    protected static javax.swing.JRadioButton rb_promo_periodo;
    protected static javax.swing.JRadioButton rb_promo_preco;
    protected static javax.swing.JTextField txt_baixa_custo;
    protected static javax.swing.JTextField txt_baixa_id;
    protected static javax.swing.JTextField txt_baixa_motivo;
    protected static javax.swing.JTextField txt_baixa_qnt;
    protected static com.toedter.calendar.JDateChooser txt_fornecedor_compra_data;
    protected static javax.swing.JTextField txt_fornecedor_compra_forne_desc;
    protected static javax.swing.JTextField txt_fornecedor_compra_forne_id;
    protected static javax.swing.JTextField txt_fornecedor_compra_id;
    protected static javax.swing.JTextField txt_fornecedor_compra_qnt;
    protected static javax.swing.JTextField txt_fornecedor_compra_valor;
    protected static javax.swing.JTextField txt_produto_aliq_cofins;
    protected static javax.swing.JTextField txt_produto_aliq_cofins_st;
    /**
     * The ICMS rate combos feed Indice, which writes their id into the index fields.
     */
    protected static javax.swing.JComboBox<String> txt_produto_aliq_icms;
    protected static javax.swing.JComboBox<String> txt_produto_aliq_icms_st;
    protected static javax.swing.JTextField txt_produto_aliq_icms_st_retido;
    protected static javax.swing.JTextField txt_produto_aliq_ipi;
    protected static javax.swing.JTextField txt_produto_aliq_ipi_st;
    protected static javax.swing.JTextField txt_produto_aliq_pis;
    protected static javax.swing.JTextField txt_produto_aliq_pis_st;
    protected static javax.swing.JTextField txt_produto_altura;
    protected static javax.swing.JTextField txt_produto_aplicacao;
    protected static javax.swing.JTextField txt_produto_barras;
    protected static javax.swing.JTextField txt_produto_cest;
    protected static javax.swing.JComboBox<String> txt_produto_cfop;
    protected static javax.swing.JTextField txt_produto_classe_ipi;
    protected static javax.swing.JTextField txt_produto_cod_fiscal;
    protected static javax.swing.JTextField txt_produto_codigo;
    protected static javax.swing.JTextField txt_produto_codigo_enq_ipi;
    protected static javax.swing.JTextField txt_produto_comissao;
    protected static javax.swing.JTextField txt_produto_comprimento;
    protected static javax.swing.JComboBox<String> txt_produto_cst;
    protected static javax.swing.JTextField txt_produto_custo_atual;
    protected static javax.swing.JTextField txt_produto_descricao;
    protected static javax.swing.JTextField txt_produto_dias_vencimento;
    protected static javax.swing.JTextField txt_produto_estoque;
    protected static javax.swing.JTextField txt_produto_estoque_min;
    protected static javax.swing.JTextField txt_produto_grupo;
    /**
     * The group id is the value the subgroup list is rebuilt from, so it must be set before
     * ComboBoxSubGrupoAdd runs.
     */
    protected static javax.swing.JTextField txt_produto_grupo_id;
    /**
     * Read-only; Salvar and the lot reload both take the product id from here.
     */
    protected static javax.swing.JTextField txt_produto_id;
    /**
     * The ICMS index fields are display-only, filled by Indice from the selected rate.
     */
    protected static javax.swing.JTextField txt_produto_indice_icms;
    protected static javax.swing.JTextField txt_produto_indice_icms_st;
    protected static javax.swing.JTextField txt_produto_inf_add;
    protected static javax.swing.JTextField txt_produto_largura;
    protected static javax.swing.JTextField txt_produto_localizacao;
    protected static javax.swing.JTextField txt_produto_marca;
    /**
     * Profit margin is display-only; this frame never edits it.
     */
    protected static javax.swing.JTextField txt_produto_margem_lucro;
    protected static javax.swing.JComboBox<String> txt_produto_mod_cofins;
    protected static javax.swing.JComboBox<String> txt_produto_mod_icms;
    protected static javax.swing.JComboBox<String> txt_produto_mod_icms_st;
    protected static javax.swing.JComboBox<String> txt_produto_mod_ipi;
    protected static javax.swing.JComboBox<String> txt_produto_mod_pis;
    protected static javax.swing.JTextField txt_produto_modelo;
    protected static javax.swing.JTextField txt_produto_ncm;
    protected static javax.swing.JTextField txt_produto_ourives;
    protected static javax.swing.JTextField txt_produto_outros_custos;
    protected static javax.swing.JTextField txt_produto_peso;
    protected static com.toedter.calendar.JDateChooser txt_produto_promo_fim;
    protected static com.toedter.calendar.JDateChooser txt_produto_promo_start;
    protected static javax.swing.JTextField txt_produto_qnt_caixa;
    protected static javax.swing.JTextField txt_produto_qnt_promo;
    /**
     * The real value field appears in the costs panel next to the current and other costs.
     */
    protected static javax.swing.JTextField txt_produto_real;
    protected static javax.swing.JTextField txt_produto_reducao_icms;
    protected static javax.swing.JTextField txt_produto_reducao_icms_st;
    protected static javax.swing.JTextField txt_produto_subgrupo;
    protected static javax.swing.JTextField txt_produto_subgrupo_id;
    /**
     * Filled in the constructor with two production types, Terceiros and Própria.
     */
    protected static javax.swing.JComboBox<String> txt_produto_tipo_producao;
    /**
     * The unit combo's listener writes the matching unit id into txt_produto_unidade_id.
     */
    protected static javax.swing.JComboBox<String> txt_produto_unidade;
    protected static javax.swing.JTextField txt_produto_unidade_id;
    protected static javax.swing.JTextField txt_produto_valor_caixa;
    protected static javax.swing.JTextField txt_produto_valor_icms_st_retido;
    protected static javax.swing.JTextField txt_produto_valor_mva;
    /**
     * Enabled only in quantity promotion mode; Promocao sets it to "0" when period mode is chosen.
     */
    protected static javax.swing.JTextField txt_produto_valor_promo;
    /**
     * Enabled only in period mode, together with the start and end dates; Promocao zeroes it in
     * quantity mode.
     */
    protected static javax.swing.JTextField txt_produto_valor_promo_periodo;
    /**
     * The first of five sale price fields, all edited freely in the costs and prices panel.
     */
    protected static javax.swing.JTextField txt_produto_valor_venda;
    protected static javax.swing.JTextField txt_produto_valor_venda_2;
    protected static javax.swing.JTextField txt_produto_valor_venda_3;
    protected static javax.swing.JTextField txt_produto_valor_venda_4;
    protected static javax.swing.JTextField txt_produto_valor_venda_5;
    protected static Double valor_venda = 0.0;

}
