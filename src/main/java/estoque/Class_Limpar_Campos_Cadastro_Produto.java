/*
 * Resets the product registration form to a blank state by writing directly into the static Swing
 * components held by Interface_Cadastrar_Produto. Text fields get empty strings, and combo boxes
 * go back to their first entry, except the unit combo, which is left with no selection. Each
 * numeric field first gets a newly built input document and then the text "0". Nothing is
 * returned: the whole effect is the changed state of the shared form, so that form's static
 * components must already exist before this runs.
 */
package estoque;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import plugins.Class_Tres_Casas_Document;

public class Class_Limpar_Campos_Cadastro_Produto {
    
    /**
     * Works only through side effects on static fields, so a null component (form not built yet)
     * ends the reset partway with a NullPointerException. Each call installs new document objects,
     * so state kept in a field's previous document is not carried over. Each combo given index 0
     * must hold at least one item, because JComboBox.setSelectedIndex throws
     * IllegalArgumentException when the index is not below the item count.
     */
    protected static void Limpar_Campos_Produto() {
        // Both stored image values are nulled here, and the preview label is cleared at the end of
        // the method, so the stored image and what the form shows stay in step.
        Interface_Cadastrar_Produto.image = null;
        Interface_Cadastrar_Produto.local_image = null;
        
        // The stock checkbox is reset to checked, not unchecked, so a blank form starts with this
        // option on.
        Interface_Cadastrar_Produto.check_estoque.setSelected(true);
        
        // The suggested product code is the current time in whole seconds. For example,
        // 1700000000123 ms divided by 1000 with integer division gives "1700000000". Two resets
        // within the same second therefore suggest the same code.
        Interface_Cadastrar_Produto.txt_produto_codigo.setText(String.valueOf(System.currentTimeMillis() / 1000));
        Interface_Cadastrar_Produto.txt_produto_barras.setText("");
        Interface_Cadastrar_Produto.txt_produto_descricao.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_grupo_id.setText("");
        Interface_Cadastrar_Produto.txt_produto_grupo.setText("");
        Interface_Cadastrar_Produto.txt_produto_subgrupo_id.setText("");
        Interface_Cadastrar_Produto.txt_produto_subgrupo.setText("");
        Interface_Cadastrar_Produto.txt_produto_marca.setText("");
        Interface_Cadastrar_Produto.txt_produto_modelo.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_localizacao.setText("");
        Interface_Cadastrar_Produto.txt_produto_aplicacao.setText("");
        
        // Index 0 selects the first entry of each combo rather than clearing it, so the first item
        // acts as the default value.
        Interface_Cadastrar_Produto.txt_produto_cst.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_cfop.setSelectedIndex(0);
        
        Interface_Cadastrar_Produto.txt_produto_unidade_id.setText("");
        // Index -1 leaves the unit combo with no selection at all, and the unit id text above is
        // emptied as well, so neither part shows a leftover unit.
        Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedIndex(-1);
        Interface_Cadastrar_Produto.txt_produto_ncm.setText("");
        Interface_Cadastrar_Produto.txt_produto_cest.setText("");
        
        // setDocument swaps the field's whole text model, and the new document starts empty. The
        // setText call that follows is what puts the starting "0" in, after the new document is in
        // place. Any DocumentListener registered on the old document stops receiving events once
        // it is replaced.
        Interface_Cadastrar_Produto.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        Interface_Cadastrar_Produto.txt_produto_quantidade.setText("0");
        // The cost and price fields follow the same two-step order: install the document, then
        // write "0" through it, so the initial value goes through the new document's insertString
        // like typed input.
        Interface_Cadastrar_Produto.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_custo_unitario.setText("0");
        Interface_Cadastrar_Produto.txt_produto_outros_custos.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_outros_custos.setText("0");
        Interface_Cadastrar_Produto.txt_produto_custo_atual.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_custo_atual.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda.setText("0");
        Interface_Cadastrar_Produto.txt_produto_margem_lucro.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_margem_lucro.setText("0");
        Interface_Cadastrar_Produto.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_comissao.setText("0");
        
        // Each tax block begins by putting its mode combo back on its first entry, then resets
        // that tax's rate, base and value fields.
        Interface_Cadastrar_Produto.txt_produto_mod_icms.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_icms.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_icms.setText("0");
        // The ICMS reduction field gets a Class_Tres_Casas_Document instead of the
        // Class_Dinheiro_Document used by the neighbouring rate and value fields. The same split
        // is repeated for the ST reduction further down.
        Interface_Cadastrar_Produto.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
        Interface_Cadastrar_Produto.txt_produto_reducao_icms.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_icms.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_icms.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_icms_deson.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_icms_deson.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_mod_icms_st.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_icms_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
        Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_icms_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_icms_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_mva.setText("0");
        Interface_Cadastrar_Produto.txt_produto_aliq_icms_st_retido.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_icms_st_retido.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_icms_st_retido.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_icms_st_retido.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_mod_cofins.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_cofins.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_cofins.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_cofins.setText("0");
        Interface_Cadastrar_Produto.txt_produto_aliq_cofins_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_cofins_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_cofins_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_cofins_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_cofins_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_cofins_st.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_mod_pis.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_pis.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_pis.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_pis.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_pis.setText("0");
        Interface_Cadastrar_Produto.txt_produto_aliq_pis_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_pis_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_pis_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_pis_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_pis_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_pis_st.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_mod_ipi.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_ipi.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_ipi.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_ipi.setText("0");
        Interface_Cadastrar_Produto.txt_produto_aliq_ipi_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_aliq_ipi_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_bc_ipi_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_bc_ipi_st.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_ipi_st.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_ipi_st.setText("0");
        // The IPI class and enquadramento code are plain text fields. Only their text is emptied,
        // and they keep whatever document they already had.
        Interface_Cadastrar_Produto.txt_produto_classe_ipi.setText("");
        Interface_Cadastrar_Produto.txt_produto_codigo_enq_ipi.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_valor_frete.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_frete.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_desconto.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_desconto.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_seguro.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_seguro.setText("0");
        
        Interface_Cadastrar_Produto.txt_produto_valor_ii.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_ii.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_outras_desp.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_outras_desp.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_tributos.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_tributos.setText("0");
        // The origin combo is reset to its first entry, like the tax mode combos, so it relies on
        // that combo not being empty.
        Interface_Cadastrar_Produto.txt_produto_origem.setSelectedIndex(0);
        Interface_Cadastrar_Produto.txt_produto_codigo_comb.setText("");
        
        Interface_Cadastrar_Produto.txt_produto_inf_add.setText("");
        
        // Weight uses the three-place document, while length, width and height below use
        // Class_Dinheiro_Document.
        Interface_Cadastrar_Produto.txt_produto_peso.setDocument(new Class_Tres_Casas_Document());
        Interface_Cadastrar_Produto.txt_produto_peso.setText("0");
        Interface_Cadastrar_Produto.txt_produto_comprimento.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_comprimento.setText("0");
        Interface_Cadastrar_Produto.txt_produto_largura.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_largura.setText("0");
        Interface_Cadastrar_Produto.txt_produto_altura.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_altura.setText("0");
        
        // The four additional sale price fields each get a fresh money document and a "0" value,
        // the same way the main sale price does.
        Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setText("0");
        Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
        Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setText("0");
        
        // The due-days field keeps its current document; only its text is set to "0".
        Interface_Cadastrar_Produto.txt_produto_dias_vencimento.setText("0");
        
        // Supplier id, name and document are emptied together, so no partial supplier link is left
        // in the form.
        Interface_Cadastrar_Produto.txt_fornecedor_id.setText("");
        Interface_Cadastrar_Produto.txt_fornecedor_nome.setText("");
        Interface_Cadastrar_Produto.txt_fornecedor_documento.setText("");
        
        // The icon is removed first and the placeholder caption "Imagem do Produto" is put back,
        // so the label shows text instead of a blank area.
        Interface_Cadastrar_Produto.label_img.setIcon(null);
        Interface_Cadastrar_Produto.label_img.setText("Imagem do Produto");
    }
}
