/*
 * Builds the internal frame for registering a product: a header panel with code, barcode,
 * description, brand and model, and tabs for identification, stock and prices, fiscal data, ICMS,
 * PIS/COFINS and IPI. Every widget is a protected static field, so the static handlers here and
 * other classes in the package reach the same components. The constructor lays out the form, fills
 * the combos, then clears it. Lookups by code, by barcode or through the search dialog are
 * delegated to helper classes; after each one, Mostrar_Grupos realigns the group and subgroup
 * combos. Salvar parses the quantity and hands it to Class_Salva_Cadastro_Produtos.SAVE.
 */
package estoque;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.imgscalr.Scalr;

import personalizados.IbrOptionpane;
import personalizados.Interface_Busca;

/**
 * Cadastro de um novo produto.
 */
public class Interface_Cadastrar_Produto extends javax.swing.JInternalFrame {

    /**
     * The combos are filled before the first clear, since the clear selects their first item.
     */
    public Interface_Cadastrar_Produto() {
        // Must come first: it creates the static combos and fields that every call below uses.
        initComponents();
        Class_CST_Cadastro.CST();
        Class_CFOP_Cadastro.CFOP();
        Class_MOD_ICMS_Cadastro.MOD_ICMS();
        Class_MOD_ICMS_ST_Cadastro.MOD_ICMS_ST();
        Class_MOD_PIS_Cadastro.MOD_PIS();
        Class_MOD_COFINS_Cadastro.MOD_COFINS();
        Class_MOD_IPI_Cadastro.MOD_IPI();
        // The unit and group listeners are already wired in initComponents, so filling these
        // combos can already write the matching id fields.
        Class_Seleciona_Combo_Box.ComboBoxUnidadeAdd(txt_produto_unidade);
        Class_Seleciona_Combo_Box.ComboBoxGrupoAdd(combo_grupo);
        // Builds nine origin items from 0 to 8, each the digit followed by the i-th text of the
        // inline array. For example, i = 3 gives "3 – Nacional, importação acima de 40%". The
        // bound 8 must stay one less than the array length.
        for (int i = 0; i <= 8; i++) {
            txt_produto_origem.addItem(i + " \u2013 " + new String[]{"Nacional", "Estrangeira, importação direta", "Estrangeira, adquirida no mercado interno",
                "Nacional, importação acima de 40%", "Nacional, processos produtivos básicos", "Nacional, importação até 40%",
                "Estrangeira, importação direta sem similar nacional", "Estrangeira, mercado interno sem similar nacional", "Nacional, importação acima de 70%"}[i]);
        }
        // Each production-type item starts with its letter, T or P, before the dash.
        txt_produto_tipo_producao.addItem("T \u2013 Terceiros");
        txt_produto_tipo_producao.addItem("P \u2013 Própria");
        Limpar();
    }

    private void initComponents() {

        // Every new form replaces these static fields, so the static handlers always act on the
        // components of the most recently built form.
        check_estoque = new javax.swing.JRadioButton();
        check_imobilizados = new javax.swing.JRadioButton();
        label_digito_esperado = new javax.swing.JLabel();
        label_img = new javax.swing.JLabel();
        txt_fornecedor_documento = new javax.swing.JTextField();
        txt_fornecedor_id = new javax.swing.JTextField();
        txt_fornecedor_nome = new javax.swing.JTextField();
        txt_produto_aliq_cofins = new javax.swing.JTextField();
        txt_produto_aliq_cofins_st = new javax.swing.JTextField();
        txt_produto_aliq_icms = new javax.swing.JTextField();
        txt_produto_aliq_icms_st = new javax.swing.JTextField();
        txt_produto_aliq_icms_st_retido = new javax.swing.JTextField();
        txt_produto_aliq_ipi = new javax.swing.JTextField();
        txt_produto_aliq_ipi_st = new javax.swing.JTextField();
        txt_produto_aliq_pis = new javax.swing.JTextField();
        txt_produto_aliq_pis_st = new javax.swing.JTextField();
        txt_produto_altura = new javax.swing.JTextField();
        txt_produto_aplicacao = new javax.swing.JTextField();
        txt_produto_barras = new javax.swing.JTextField();
        txt_produto_bc_cofins = new javax.swing.JTextField();
        txt_produto_bc_cofins_st = new javax.swing.JTextField();
        txt_produto_bc_icms = new javax.swing.JTextField();
        txt_produto_bc_icms_st = new javax.swing.JTextField();
        txt_produto_bc_ipi = new javax.swing.JTextField();
        txt_produto_bc_ipi_st = new javax.swing.JTextField();
        txt_produto_bc_pis = new javax.swing.JTextField();
        txt_produto_bc_pis_st = new javax.swing.JTextField();
        txt_produto_cest = new javax.swing.JTextField();
        txt_produto_cfop = new javax.swing.JComboBox<>();
        txt_produto_classe_ipi = new javax.swing.JTextField();
        txt_produto_codigo = new javax.swing.JTextField();
        txt_produto_codigo_comb = new javax.swing.JTextField();
        txt_produto_codigo_enq_ipi = new javax.swing.JTextField();
        txt_produto_comissao = new javax.swing.JTextField();
        txt_produto_comprimento = new javax.swing.JTextField();
        txt_produto_cst = new javax.swing.JComboBox<>();
        txt_produto_custo_atual = new javax.swing.JTextField();
        txt_produto_custo_unitario = new javax.swing.JTextField();
        txt_produto_descricao = new javax.swing.JTextField();
        txt_produto_dias_vencimento = new javax.swing.JTextField();
        txt_produto_grupo = new javax.swing.JTextField();
        txt_produto_grupo_id = new javax.swing.JTextField();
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
        txt_produto_origem = new javax.swing.JComboBox<>();
        txt_produto_outros_custos = new javax.swing.JTextField();
        txt_produto_peso = new javax.swing.JTextField();
        txt_produto_quantidade = new javax.swing.JTextField();
        txt_produto_reducao_icms = new javax.swing.JTextField();
        txt_produto_reducao_icms_st = new javax.swing.JTextField();
        txt_produto_subgrupo = new javax.swing.JTextField();
        txt_produto_subgrupo_id = new javax.swing.JTextField();
        txt_produto_tipo_producao = new javax.swing.JComboBox<>();
        txt_produto_unidade = new javax.swing.JComboBox<>();
        txt_produto_unidade_id = new javax.swing.JTextField();
        txt_produto_valor_cofins = new javax.swing.JTextField();
        txt_produto_valor_cofins_st = new javax.swing.JTextField();
        txt_produto_valor_desconto = new javax.swing.JTextField();
        txt_produto_valor_frete = new javax.swing.JTextField();
        txt_produto_valor_icms = new javax.swing.JTextField();
        txt_produto_valor_icms_deson = new javax.swing.JTextField();
        txt_produto_valor_icms_st = new javax.swing.JTextField();
        txt_produto_valor_icms_st_retido = new javax.swing.JTextField();
        txt_produto_valor_ii = new javax.swing.JTextField();
        txt_produto_valor_ipi = new javax.swing.JTextField();
        txt_produto_valor_ipi_st = new javax.swing.JTextField();
        txt_produto_valor_mva = new javax.swing.JTextField();
        txt_produto_valor_outras_desp = new javax.swing.JTextField();
        txt_produto_valor_pis = new javax.swing.JTextField();
        txt_produto_valor_pis_st = new javax.swing.JTextField();
        txt_produto_valor_seguro = new javax.swing.JTextField();
        txt_produto_valor_tributos = new javax.swing.JTextField();
        txt_produto_valor_venda = new javax.swing.JTextField();
        txt_produto_valor_venda_2 = new javax.swing.JTextField();
        txt_produto_valor_venda_3 = new javax.swing.JTextField();
        txt_produto_valor_venda_4 = new javax.swing.JTextField();
        txt_produto_valor_venda_5 = new javax.swing.JTextField();

        combo_grupo = new javax.swing.JComboBox<>();
        combo_subgrupo = new javax.swing.JComboBox<>();
        btn_buscar_produto = new javax.swing.JButton("Buscar");
        btn_buscar_fornecedor = new javax.swing.JButton("Buscar");
        btn_imagem = new javax.swing.JButton("Escolher Imagem");
        btn_salvar = new javax.swing.JButton("Salvar");
        btn_limpar = new javax.swing.JButton("Limpar");

        // Stock item and fixed asset exclude each other; the save reads only check_imobilizados.
        javax.swing.ButtonGroup grupo_tipo = new javax.swing.ButtonGroup();
        grupo_tipo.add(check_estoque);
        grupo_tipo.add(check_imobilizados);
        check_estoque.setText("Item de estoque");
        check_imobilizados.setText("Ativo imobilizado");
        // Not opaque, so the panel background shows through behind the radio buttons.
        check_estoque.setOpaque(false);
        check_imobilizados.setOpaque(false);
        label_img.setText("Imagem do Produto");
        label_img.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        label_img.setPreferredSize(new java.awt.Dimension(225, 180));
        label_img.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true));
        // getResource must find /imagens/lupa.png and /imagens/editar.png on the classpath; a
        // missing icon makes the ImageIcon constructor fail and the form is never built.
        btn_buscar_produto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_buscar_fornecedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_salvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/editar.png"))); // NOI18N
        // The ids follow the combos; the supplier comes only from its search.
        for (javax.swing.JTextField campo : new javax.swing.JTextField[]{txt_produto_unidade_id, txt_produto_grupo_id, txt_produto_grupo,
            txt_produto_subgrupo_id, txt_produto_subgrupo, txt_fornecedor_id, txt_fornecedor_nome, txt_fornecedor_documento}) {
            campo.setEditable(false);
        }

        // A text field fires its action on Enter, so pressing Enter in the barcode field runs the
        // barcode lookup, and in the code field the direct code lookup.
        txt_produto_barras.addActionListener(evt -> Buscar_Codigo_Barras());
        txt_produto_codigo.addActionListener(evt -> Buscar_Codigo());
        btn_buscar_produto.addActionListener(evt -> Buscar_Produto());
        btn_buscar_fornecedor.addActionListener(evt -> Buscar_Fornecedor());
        btn_imagem.addActionListener(evt -> Escolher_Imagem());
        btn_salvar.addActionListener(evt -> Salvar());
        btn_limpar.addActionListener(evt -> Limpar());
        // Each choice sets its id through the name lists of Class_Seleciona_Combo_Box; a group
        // choice also reloads the subgroups of that group.
        txt_produto_unidade.addActionListener(evt -> Class_Seleciona_Combo_Box.ComboBoxUnidade(txt_produto_unidade_id, String.valueOf(txt_produto_unidade.getSelectedItem())));
        combo_grupo.addActionListener(evt -> {
            Class_Seleciona_Combo_Box.ComboBoxGrupo(txt_produto_grupo_id, String.valueOf(combo_grupo.getSelectedItem()));
            // The group name is copied only when an id was found; an empty id means the selected
            // text matched no group, so the chosen-group field is cleared.
            txt_produto_grupo.setText(txt_produto_grupo_id.getText().isEmpty() ? "" : String.valueOf(combo_grupo.getSelectedItem()));
            // Runs after the id is set, since the subgroup list is loaded for that id.
            Class_Seleciona_Combo_Box.ComboBoxSubGrupoAdd(combo_subgrupo, txt_produto_grupo_id);
        });
        combo_subgrupo.addActionListener(evt -> {
            Class_Seleciona_Combo_Box.ComboBoxSubGrupo(txt_produto_subgrupo_id, String.valueOf(combo_subgrupo.getSelectedItem()));
            // As with the group, the chosen subgroup text is kept only when a subgroup id was
            // found.
            txt_produto_subgrupo.setText(txt_produto_subgrupo_id.getText().isEmpty() ? "" : String.valueOf(combo_subgrupo.getSelectedItem()));
        });

        // Three label/field pairs per row, so the six pairs fill two rows. The code field shares
        // its cell with the search button, the field taking the free width.
        JPanel produto = Painel("Produto", 3,
                "Código:", Linha(txt_produto_codigo, btn_buscar_produto), "Código de Barras:", txt_produto_barras, "Dígito esperado:", label_digito_esperado,
                "Descrição:", txt_produto_descricao, "Marca:", txt_produto_marca, "Modelo:", txt_produto_modelo);
        JPanel imagem = Painel("Imagem do Produto", 1, "Imagem:", label_img, "Arquivo:", btn_imagem);

        javax.swing.JTabbedPane abas = new javax.swing.JTabbedPane();
        // With two pairs per row, the "" / empty-label pairs fill out the row after each
        // "escolhido" field. This makes Subgrupo start row 3 and Localização start row 5, instead
        // of sliding one column over.
        abas.addTab("Identificação", Aba(Linha(Painel("Identificação", 2,
                "Unidade:", txt_produto_unidade, "Id da Unidade:", txt_produto_unidade_id,
                "Grupo:", combo_grupo, "Id do Grupo:", txt_produto_grupo_id, "Grupo escolhido:", txt_produto_grupo, "", new javax.swing.JLabel(),
                "Subgrupo:", combo_subgrupo, "Id do Subgrupo:", txt_produto_subgrupo_id, "Subgrupo escolhido:", txt_produto_subgrupo, "", new javax.swing.JLabel(),
                "Localização:", txt_produto_localizacao, "Aplicação:", txt_produto_aplicacao,
                "Dias p/ Vencimento:", txt_produto_dias_vencimento, "Tipo do Item:", Linha(check_estoque, check_imobilizados)), imagem)));
        // Aba stacks the four panels top to bottom. Each panel uses its own column count: three
        // pairs per row for entry, prices and supplier, four for dimensions.
        abas.addTab("Estoque e Preços", Aba(
                Painel("Entrada", 3, "Quantidade:", txt_produto_quantidade, "Custo Unitário:", txt_produto_custo_unitario, "Outros Custos:", txt_produto_outros_custos,
                        "Custo Atual:", txt_produto_custo_atual, "Margem de Lucro (%):", txt_produto_margem_lucro, "Comissão (%):", txt_produto_comissao),
                Painel("Preços de Venda", 3, "Preço de Venda:", txt_produto_valor_venda, "Preço 2:", txt_produto_valor_venda_2, "Preço 3:", txt_produto_valor_venda_3,
                        "Preço 4:", txt_produto_valor_venda_4, "Preço 5:", txt_produto_valor_venda_5),
                Painel("Fornecedor", 3, "Id:", Linha(txt_fornecedor_id, btn_buscar_fornecedor), "Nome:", txt_fornecedor_nome, "Documento:", txt_fornecedor_documento),
                Painel("Dimensões", 4, "Peso (kg):", txt_produto_peso, "Comprimento:", txt_produto_comprimento, "Largura:", txt_produto_largura, "Altura:", txt_produto_altura)));
        abas.addTab("Fiscal", Aba(
                Painel("Classificação", 2, "NCM:", txt_produto_ncm, "CEST:", txt_produto_cest, "CST:", txt_produto_cst, "CFOP:", txt_produto_cfop,
                        "Origem:", txt_produto_origem, "Tipo de Produção:", txt_produto_tipo_producao, "Código do Combustível:", txt_produto_codigo_comb),
                Painel("Informações Adicionais", 1, "Informações:", txt_produto_inf_add)));
        abas.addTab("ICMS", Aba(
                Painel("ICMS", 3, "Modalidade:", txt_produto_mod_icms, "Alíquota:", txt_produto_aliq_icms, "Base de Cálculo:", txt_produto_bc_icms,
                        "Redução (%):", txt_produto_reducao_icms, "Valor:", txt_produto_valor_icms, "Valor Desonerado:", txt_produto_valor_icms_deson),
                Painel("ICMS ST", 3, "Modalidade:", txt_produto_mod_icms_st, "Alíquota:", txt_produto_aliq_icms_st, "Base de Cálculo:", txt_produto_bc_icms_st,
                        "Redução (%):", txt_produto_reducao_icms_st, "Valor:", txt_produto_valor_icms_st, "MVA (%):", txt_produto_valor_mva,
                        "Alíquota ST Retido:", txt_produto_aliq_icms_st_retido, "Valor ST Retido:", txt_produto_valor_icms_st_retido)));
        // With four pairs per row, the blank pair at index 4 takes column 0 of row 1. The ST rate,
        // base and value then sit under the rate, base and value of row 0; COFINS repeats the
        // layout.
        abas.addTab("PIS / COFINS", Aba(
                Painel("PIS", 4, "Situação:", txt_produto_mod_pis, "Alíquota:", txt_produto_aliq_pis, "Base de Cálculo:", txt_produto_bc_pis, "Valor:", txt_produto_valor_pis,
                        "", new javax.swing.JLabel(), "Alíquota ST:", txt_produto_aliq_pis_st, "Base de Cálculo ST:", txt_produto_bc_pis_st, "Valor ST:", txt_produto_valor_pis_st),
                Painel("COFINS", 4, "Situação:", txt_produto_mod_cofins, "Alíquota:", txt_produto_aliq_cofins, "Base de Cálculo:", txt_produto_bc_cofins, "Valor:", txt_produto_valor_cofins,
                        "", new javax.swing.JLabel(), "Alíquota ST:", txt_produto_aliq_cofins_st, "Base de Cálculo ST:", txt_produto_bc_cofins_st, "Valor ST:", txt_produto_valor_cofins_st)));
        // Nine pairs at four per row: row 0 holds situation to value, row 1 the class and the
        // three ST fields, row 2 only Enquadramento.
        abas.addTab("IPI e Outros", Aba(
                Painel("IPI", 4, "Situação:", txt_produto_mod_ipi, "Alíquota:", txt_produto_aliq_ipi, "Base de Cálculo:", txt_produto_bc_ipi, "Valor:", txt_produto_valor_ipi,
                        "Classe:", txt_produto_classe_ipi, "Alíquota ST:", txt_produto_aliq_ipi_st, "Base de Cálculo ST:", txt_produto_bc_ipi_st, "Valor ST:", txt_produto_valor_ipi_st,
                        "Enquadramento:", txt_produto_codigo_enq_ipi),
                Painel("Outros Valores", 3, "Frete:", txt_produto_valor_frete, "Desconto:", txt_produto_valor_desconto, "Seguro:", txt_produto_valor_seguro,
                        "Imposto de Importação:", txt_produto_valor_ii, "Outras Despesas:", txt_produto_valor_outras_desp, "Tributos Aproximados:", txt_produto_valor_tributos)));

        JPanel botoes = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        botoes.setBackground(new java.awt.Color(252, 252, 252));
        botoes.add(btn_limpar);
        botoes.add(btn_salvar);
        JPanel tela = new JPanel(new java.awt.BorderLayout(5, 5));
        tela.setBackground(new java.awt.Color(252, 252, 252));
        tela.add(produto, java.awt.BorderLayout.NORTH);
        tela.add(abas, java.awt.BorderLayout.CENTER);
        tela.add(botoes, java.awt.BorderLayout.SOUTH);
        // Runs after every panel is attached, so the recursion reaches each nested component
        // before pack sizes the frame.
        Fonte(tela);
        setContentPane(tela);

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Cadastro de um novo produto");
        // pack comes last, so the sizes include the Verdana font, the fixed combo widths and the
        // ten-column text fields set by Fonte.
        pack();
    }

    // PAINEL COM BORDA E TITULO; OS ROTULOS E CAMPOS VEM EM PARES, "colunas" PARES POR LINHA
    private static JPanel Painel(String titulo, int colunas, Object... itens) {
        JPanel painel = new JPanel(new java.awt.GridBagLayout());
        painel.setBackground(new java.awt.Color(252, 252, 252));
        painel.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), titulo, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(3, 5, 3, 5);
        c.anchor = java.awt.GridBagConstraints.WEST;
        // Reads itens as label/component pairs; an odd trailing item is ignored by the integer
        // division.
        for (int i = 0; i < itens.length / 2; i++) {
            // Pair i goes to row i / colunas, with its label in grid column (i % colunas) * 2 and
            // its field one column right. For example, colunas = 3 and i = 4 gives row 1, label at
            // x = 2, field at x = 3.
            c.gridx = i % colunas * 2;
            c.gridy = i / colunas;
            c.weightx = 0;
            c.fill = java.awt.GridBagConstraints.NONE;
            // Even positions must be Strings and odd ones Components, otherwise the casts throw
            // ClassCastException. Reusing c is fine because GridBagLayout keeps its own copy of
            // the constraints on each add.
            painel.add(new javax.swing.JLabel((String) itens[i * 2]), c);
            c.gridx++;
            // Only fields get weight and horizontal fill, so extra width goes to the fields while
            // labels keep their natural size.
            c.weightx = 1;
            c.fill = java.awt.GridBagConstraints.HORIZONTAL;
            painel.add((Component) itens[i * 2 + 1], c);
        }
        return painel;
    }

    // COMPONENTES LADO A LADO, O PRIMEIRO OCUPA O ESPACO QUE SOBRA
    private static JPanel Linha(Component... componentes) {
        // Needs at least one component; an empty call fails on componentes[0]. The first one sits
        // in CENTER and takes the leftover width, while the rest sit EAST at their preferred
        // sizes.
        JPanel linha = new JPanel(new java.awt.BorderLayout(5, 0));
        linha.setOpaque(false);
        linha.add(componentes[0], java.awt.BorderLayout.CENTER);
        JPanel resto = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));
        resto.setOpaque(false);
        for (int i = 1; i < componentes.length; i++) {
            resto.add(componentes[i]);
        }
        linha.add(resto, java.awt.BorderLayout.EAST);
        return linha;
    }

    // PAINEIS UM ABAIXO DO OUTRO, NO TOPO DA ABA
    private static JPanel Aba(Component... paineis) {
        // The vertical box is placed NORTH of a BorderLayout, so the panels keep their preferred
        // heights at the top of the tab instead of stretching to fill it.
        JPanel coluna = new JPanel();
        coluna.setLayout(new javax.swing.BoxLayout(coluna, javax.swing.BoxLayout.Y_AXIS));
        coluna.setOpaque(false);
        for (Component painel : paineis) {
            coluna.add(painel);
        }
        JPanel aba = new JPanel(new java.awt.BorderLayout());
        aba.setBackground(new java.awt.Color(252, 252, 252));
        aba.add(coluna, java.awt.BorderLayout.NORTH);
        return aba;
    }

    // VERDANA EM TODOS OS COMPONENTES; CAMPOS VAZIOS GANHAM UMA LARGURA MINIMA E AS CAIXAS UMA FIXA
    private static void Fonte(Container pai) {
        // Walks the whole tree: every Swing component is a Container, so labels, buttons and the
        // combos' inner parts get the font too.
        for (Component filho : pai.getComponents()) {
            filho.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
            if (filho instanceof JComboBox) {
                // Only the width is fixed at 220; the height keeps the combo's current preferred
                // height.
                filho.setPreferredSize(new java.awt.Dimension(220, filho.getPreferredSize().height));
            }
            // Fields built without a column count (every text field in this form) are given 10
            // columns, so an empty field does not collapse to almost no width.
            if (filho instanceof javax.swing.JTextField && ((javax.swing.JTextField) filho).getColumns() == 0) {
                ((javax.swing.JTextField) filho).setColumns(10);
            }
            if (filho instanceof Container) {
                Fonte((Container) filho);
            }
        }
    }

    /**
     * Brings the group and subgroup combos in line with the fields a lookup or a clear has just
     * written; the subgroup is kept aside because the group choice reloads the subgroups.
     */
    private static void Mostrar_Grupos() {
        String subgrupo = txt_produto_subgrupo.getText();
        // Selecting a group fires its listener, which reloads the subgroups and rewrites the
        // subgroup fields. That is why the subgroup text was read beforehand and is selected only
        // after this line.
        combo_grupo.setSelectedItem(txt_produto_grupo.getText());
        combo_subgrupo.setSelectedItem(subgrupo);
    }

    // CODIGO DE BARRAS VERDE QUANDO O DIGITO CONFERE; SENAO VERMELHO COM O DIGITO ESPERADO EM label_digito_esperado
    private static void Colorir_Codigo_Barras() {
        // The label is cleared on every call. An empty barcode leaves the text color as it was.
        String barras = txt_produto_barras.getText().trim();
        label_digito_esperado.setText("");
        if (!barras.isEmpty()) {
            // Only an all-digit barcode goes to Bar_Code; anything else, or a failed check, turns
            // the text red, and a passing check turns it green.
            txt_produto_barras.setForeground(barras.matches("^[0-9]*$") && Class_Verifica_Bar_Code.Bar_Code(2, barras) ? Color.decode("#339900") : Color.RED);
        }
    }

    /**
     * Buscar_Dados fills the CST, CFOP and tax-mode combos again before it reads the product, so
     * they are emptied first.
     */
    protected static void Buscar_Codigo_Barras() {
        // All seven fiscal combos are emptied, in list order, before the lookup.
        for (JComboBox<String> box : java.util.List.of(txt_produto_cst, txt_produto_cfop, txt_produto_mod_icms, txt_produto_mod_icms_st,
                txt_produto_mod_pis, txt_produto_mod_cofins, txt_produto_mod_ipi)) {
            box.removeAllItems();
        }
        Class_Busca_Codigo_Barras.Buscar_Dados();
        // Realigns the group combos with the group fields the lookup may have written, then
        // recolors the barcode, which the lookup may also have changed.
        Mostrar_Grupos();
        Colorir_Codigo_Barras();
    }

    private static void Buscar_Codigo() {
        label_digito_esperado.setText("");
        // Class_Busca_Direta.search is shared static state that Buscar_Produto leaves at "id", so
        // it is reset to null before every code lookup.
        Class_Busca_Direta.search = null;
        Class_Busca_Direta.Filtro_Produtos(txt_produto_codigo.getText().trim());
        Mostrar_Grupos();
    }

    private static void Buscar_Produto() {
        // Buscar returns the chosen row's values or null. The row's first value, listed first as
        // PRODUTO_ID, is looked up below with search set to "id".
        String[] linha = Interface_Busca.Buscar("Buscar Produto", Class_Filtro_Produto::Filtro_Produtos, "PRODUTO_ID", "PRODUTO_CODIGO", "PRODUTO_BARRAS", "PRODUTO_DESCRICAO");
        if (linha != null) {
            label_digito_esperado.setText("");
            Class_Busca_Direta.search = "id";
            Class_Busca_Direta.Filtro_Produtos(linha[0]);
            Mostrar_Grupos();
        }
    }

    private static void Buscar_Fornecedor() {
        String[] linha = Interface_Busca.Buscar("Buscar Fornecedor", Class_Filtro_Fornecedor_Produto::Filtro_Fornecedores, "FORNECEDOR_ID", "FORNECEDOR_NOME", "FORNECEDOR_DOCUMENTO");
        if (linha != null) {
            // The indexes follow the order of the three column names passed to Buscar: id, name,
            // document.
            txt_fornecedor_id.setText(linha[0]);
            txt_fornecedor_nome.setText(linha[1]);
            txt_fornecedor_documento.setText(linha[2]);
        }
    }

    private void Escolher_Imagem() {
        javax.swing.JFileChooser escolha = new javax.swing.JFileChooser();
        // The filter only narrows what the chooser lists; the file is still read and checked by
        // Mostrar_Imagem. Cancelling leaves the current image untouched.
        escolha.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Imagens", "png", "jpg", "jpeg", "gif", "bmp"));
        if (escolha.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            Mostrar_Imagem(escolha.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * The save reads the photo again from local_image; the label shows it at the width the barcode
     * lookup uses.
     */
    protected static void Mostrar_Imagem(String arquivo) {
        try {
            // FIT_TO_WIDTH scales to 225 pixels wide and keeps the aspect ratio; for example,
            // 900×600 becomes 225×150. A file ImageIO cannot read makes the resize throw, and the
            // error is shown below.
            image = Scalr.resize(ImageIO.read(new File(arquivo)), Scalr.Method.SPEED, Scalr.Mode.FIT_TO_WIDTH, 225, 0, Scalr.OP_ANTIALIAS);
            // Set only after the resize succeeded, so a failed load keeps the previous path, image
            // and icon.
            local_image = arquivo;
            label_img.setIcon(new ImageIcon(image));
            label_img.setText("");
        } catch (Exception e) {
            e.printStackTrace();
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * The form is cleared only after a save that worked, so a failed one can be corrected.
     */
    private static void Salvar() {
        Double quantidade;
        try {
            // Converts pt-BR text to a double: "1.234,5" drops its dots to "1234,5", then the
            // comma becomes a point, giving 1234.5. Empty or non-numeric text stops the save with
            // a message.
            quantidade = Double.parseDouble(txt_produto_quantidade.getText().replace(".", "").replace(",", "."));
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(null, "Informe a quantidade!");
            return;
        }
        // SAVE receives the parsed quantity and reports success as a boolean; only true leads to
        // the success message and the clear.
        if (Class_Salva_Cadastro_Produtos.SAVE(quantidade)) {
            IbrOptionpane.Show(null, "Produto cadastrado com sucesso!");
            Limpar();
        } else {
            IbrOptionpane.Show(null, "O produto não foi cadastrado!");
        }
    }

    private static void Limpar() {
        // Clears the fields first, so Mostrar_Grupos then aligns the combos with the now-empty
        // group and subgroup texts.
        Class_Limpar_Campos_Cadastro_Produto.Limpar_Campos_Produto();
        Mostrar_Grupos();
        label_digito_esperado.setText("");
    }

    /**
     * Protected static fields give the package's helper classes access to the same widgets the
     * handlers here use.
     */
    protected static javax.swing.JButton btn_buscar_fornecedor;
    protected static javax.swing.JButton btn_buscar_produto;
    protected static javax.swing.JButton btn_imagem;
    protected static javax.swing.JButton btn_limpar;
    protected static javax.swing.JButton btn_salvar;
    protected static javax.swing.JRadioButton check_estoque;
    protected static javax.swing.JRadioButton check_imobilizados;
    protected static javax.swing.JComboBox<String> combo_grupo;
    protected static javax.swing.JComboBox<String> combo_subgrupo;
    /**
     * Holds the last scaled image shown in label_img.
     */
    protected static java.awt.image.BufferedImage image;
    protected static javax.swing.JLabel label_digito_esperado;
    protected static javax.swing.JLabel label_img;
    /**
     * Empty until an image loads; afterwards it holds the path of the last file Mostrar_Imagem
     * read successfully.
     */
    protected static String local_image = "";
    protected static javax.swing.JTextField txt_fornecedor_documento;
    protected static javax.swing.JTextField txt_fornecedor_id;
    protected static javax.swing.JTextField txt_fornecedor_nome;
    protected static javax.swing.JTextField txt_produto_aliq_cofins;
    protected static javax.swing.JTextField txt_produto_aliq_cofins_st;
    protected static javax.swing.JTextField txt_produto_aliq_icms;
    protected static javax.swing.JTextField txt_produto_aliq_icms_st;
    protected static javax.swing.JTextField txt_produto_aliq_icms_st_retido;
    protected static javax.swing.JTextField txt_produto_aliq_ipi;
    protected static javax.swing.JTextField txt_produto_aliq_ipi_st;
    protected static javax.swing.JTextField txt_produto_aliq_pis;
    protected static javax.swing.JTextField txt_produto_aliq_pis_st;
    protected static javax.swing.JTextField txt_produto_altura;
    protected static javax.swing.JTextField txt_produto_aplicacao;
    protected static javax.swing.JTextField txt_produto_barras;
    protected static javax.swing.JTextField txt_produto_bc_cofins;
    protected static javax.swing.JTextField txt_produto_bc_cofins_st;
    protected static javax.swing.JTextField txt_produto_bc_icms;
    protected static javax.swing.JTextField txt_produto_bc_icms_st;
    protected static javax.swing.JTextField txt_produto_bc_ipi;
    protected static javax.swing.JTextField txt_produto_bc_ipi_st;
    protected static javax.swing.JTextField txt_produto_bc_pis;
    protected static javax.swing.JTextField txt_produto_bc_pis_st;
    protected static javax.swing.JTextField txt_produto_cest;
    protected static javax.swing.JComboBox<String> txt_produto_cfop;
    protected static javax.swing.JTextField txt_produto_classe_ipi;
    protected static javax.swing.JTextField txt_produto_codigo;
    protected static javax.swing.JTextField txt_produto_codigo_comb;
    protected static javax.swing.JTextField txt_produto_codigo_enq_ipi;
    protected static javax.swing.JTextField txt_produto_comissao;
    protected static javax.swing.JTextField txt_produto_comprimento;
    protected static javax.swing.JComboBox<String> txt_produto_cst;
    protected static javax.swing.JTextField txt_produto_custo_atual;
    protected static javax.swing.JTextField txt_produto_custo_unitario;
    protected static javax.swing.JTextField txt_produto_descricao;
    protected static javax.swing.JTextField txt_produto_dias_vencimento;
    protected static javax.swing.JTextField txt_produto_grupo;
    protected static javax.swing.JTextField txt_produto_grupo_id;
    protected static javax.swing.JTextField txt_produto_inf_add;
    protected static javax.swing.JTextField txt_produto_largura;
    protected static javax.swing.JTextField txt_produto_localizacao;
    protected static javax.swing.JTextField txt_produto_marca;
    protected static javax.swing.JTextField txt_produto_margem_lucro;
    protected static javax.swing.JComboBox<String> txt_produto_mod_cofins;
    protected static javax.swing.JComboBox<String> txt_produto_mod_icms;
    protected static javax.swing.JComboBox<String> txt_produto_mod_icms_st;
    protected static javax.swing.JComboBox<String> txt_produto_mod_ipi;
    protected static javax.swing.JComboBox<String> txt_produto_mod_pis;
    protected static javax.swing.JTextField txt_produto_modelo;
    protected static javax.swing.JTextField txt_produto_ncm;
    protected static javax.swing.JComboBox<String> txt_produto_origem;
    protected static javax.swing.JTextField txt_produto_outros_custos;
    protected static javax.swing.JTextField txt_produto_peso;
    protected static javax.swing.JTextField txt_produto_quantidade;
    protected static javax.swing.JTextField txt_produto_reducao_icms;
    protected static javax.swing.JTextField txt_produto_reducao_icms_st;
    protected static javax.swing.JTextField txt_produto_subgrupo;
    protected static javax.swing.JTextField txt_produto_subgrupo_id;
    protected static javax.swing.JComboBox<String> txt_produto_tipo_producao;
    protected static javax.swing.JComboBox<String> txt_produto_unidade;
    protected static javax.swing.JTextField txt_produto_unidade_id;
    protected static javax.swing.JTextField txt_produto_valor_cofins;
    protected static javax.swing.JTextField txt_produto_valor_cofins_st;
    protected static javax.swing.JTextField txt_produto_valor_desconto;
    protected static javax.swing.JTextField txt_produto_valor_frete;
    protected static javax.swing.JTextField txt_produto_valor_icms;
    protected static javax.swing.JTextField txt_produto_valor_icms_deson;
    protected static javax.swing.JTextField txt_produto_valor_icms_st;
    protected static javax.swing.JTextField txt_produto_valor_icms_st_retido;
    protected static javax.swing.JTextField txt_produto_valor_ii;
    protected static javax.swing.JTextField txt_produto_valor_ipi;
    protected static javax.swing.JTextField txt_produto_valor_ipi_st;
    protected static javax.swing.JTextField txt_produto_valor_mva;
    protected static javax.swing.JTextField txt_produto_valor_outras_desp;
    protected static javax.swing.JTextField txt_produto_valor_pis;
    protected static javax.swing.JTextField txt_produto_valor_pis_st;
    protected static javax.swing.JTextField txt_produto_valor_seguro;
    protected static javax.swing.JTextField txt_produto_valor_tributos;
    protected static javax.swing.JTextField txt_produto_valor_venda;
    protected static javax.swing.JTextField txt_produto_valor_venda_2;
    protected static javax.swing.JTextField txt_produto_valor_venda_3;
    protected static javax.swing.JTextField txt_produto_valor_venda_4;
    protected static javax.swing.JTextField txt_produto_valor_venda_5;

}
