/*
 * Looks up one product by the text typed or scanned into the product registration form and copies
 * the first matching row into that form's static fields. The static search field picks the query
 * builder: null means a lookup by code, "id" by identifier and "barras" by barcode. It is reset to
 * null after each completed lookup, so a caller must set it right before calling Filtro_Produtos.
 * Tax rates come from separate queries on PRODUTOS_ALIQUOTAS, and numeric values are written as
 * digit strings into fresh input documents. After a hit, BAR_CODE colours the barcode field by
 * validity and focus moves to the quantity field.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Tres_Casas_Document;

public class Class_Busca_Direta {
    /**
     * Selects the query used by the next Filtro_Produtos call. Any value other than null, "id" or
     * "barras" builds no query, and then only the barcode field is restored.
     */
    protected static String search = null;
    
     /**
      * Runs the chosen query with filtro and fills the form from the result. When no row is found,
      * the form is cleared but keeps its barcode text. An SQLException from the main query is
      * printed and shown in a dialog, and in that case search is not reset.
      */
     protected static void Filtro_Produtos(String filtro)  {
        try {
            String sql = null;
            // Read before any field is touched, so the typed barcode can be put back after
            // Limpar_Campos_Produto clears the form or when no query is built.
            String barras = Interface_Cadastrar_Produto.txt_produto_barras.getText();
            // The comparisons are exact, so search must be exactly "id" or "barras", case
            // included.
            if (search==null) { //by Code
                sql = Class_Filtro_Produto_Direto.Filtro_Produtos(filtro);
            }else if (search.equals("id")) { //by ID
                 sql = Class_Filtro_Produto_Direto.Filtro_Produtos_ID(filtro);
            }else if (search.equals("barras")) { //by barras
                 sql = Class_Filtro_Produto_Direto.Filtro_Produtos_Barras(filtro);
            }
             
             if (sql != null) {
                 // The connection, statement and result set are closed together when this block
                 // ends. That happens only after the nested rate lookups below, which open
                 // connections of their own while this result set stays open.
                 try(Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()){

                 // Only the first row is read, so with several matches the query's row order
                 // decides which product is shown.
                 if (rs.next()) {
                     // A blank code clears the field. A blank barcode, NCM, CEST or additional
                     // info further down instead leaves whatever the field already held.
                     if (!rs.getString("PRODUTO_CODIGO").trim().isEmpty()) Interface_Cadastrar_Produto.txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                     else Interface_Cadastrar_Produto.txt_produto_codigo.setText("");
                     if (!rs.getString("PRODUTO_BARRAS").trim().isEmpty()) Interface_Cadastrar_Produto.txt_produto_barras.setText(rs.getString("PRODUTO_BARRAS"));

                     Interface_Cadastrar_Produto.txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                     Interface_Cadastrar_Produto.txt_produto_marca.setText(rs.getString("PRODUTO_MARCA"));
                     Interface_Cadastrar_Produto.txt_produto_modelo.setText(rs.getString("PRODUTO_MODELO"));
                     Interface_Cadastrar_Produto.txt_produto_localizacao.setText(rs.getString("PRODUTO_LOCALIZACAO"));
                     Interface_Cadastrar_Produto.txt_produto_aplicacao.setText(rs.getString("PRODUTO_APLICACAO"));
                     Interface_Cadastrar_Produto.txt_produto_unidade.setSelectedItem(rs.getString("PRODUTO_UN_SIGLA"));


                     // Group id and description are copied only when PRODUTO_GRUPO is non-null;
                     // otherwise those fields keep their previous text. The subgroup below follows
                     // the same rule.
                     if (rs.getString("PRODUTO_GRUPO") != null) {
                         Interface_Cadastrar_Produto.txt_produto_grupo_id.setText(rs.getString("PRODUTO_GRUPO_ID"));
                         Interface_Cadastrar_Produto.txt_produto_grupo.setText(rs.getString("PRODUTO_GRUPO_DESCR"));
                     }

                     if (rs.getString("PRODUTO_SUBGRUPO") != null) {
                         Interface_Cadastrar_Produto.txt_produto_subgrupo_id.setText(rs.getString("PRODUTO_SUBGRUPO_ID"));
                         Interface_Cadastrar_Produto.txt_produto_subgrupo.setText(rs.getString("PRODUTO_SUBGRUPO_DESCR"));
                     }

                     if (!rs.getString("PRODUTO_NCM").trim().isEmpty()) Interface_Cadastrar_Produto.txt_produto_ncm.setText(rs.getString("PRODUTO_NCM"));
                     if (!rs.getString("PRODUTO_CEST").trim().isEmpty()) Interface_Cadastrar_Produto.txt_produto_cest.setText(rs.getString("PRODUTO_CEST"));


                     if (rs.getString("PRODUTO_CST") != null) {
                         // Selects the first combo item whose string form starts with the stored
                         // three-character PRODUTO_CST_VALOR, e.g. an item "101 ..." matches the
                         // value "101". Items shorter than three characters are skipped, and with
                         // no match the current selection stays.
                         for (int i = 0; i < Interface_Cadastrar_Produto.txt_produto_cst.getItemCount(); i++) {
                             if (String.valueOf(Interface_Cadastrar_Produto.txt_produto_cst.getItemAt(i)).length() >= 3) {
                                 if (String.valueOf(Interface_Cadastrar_Produto.txt_produto_cst.getItemAt(i)).substring(0, 3).equals(rs.getString("PRODUTO_CST_VALOR"))) {
                                     Interface_Cadastrar_Produto.txt_produto_cst.setSelectedIndex(i);
                                     break;
                                 }
                             }
                         }
                     }

                     if (rs.getString("PRODUTO_CFOP") != null) {
                         // The same prefix match as for CST, but on the first four characters and
                         // against PRODUTO_CFOP_VALOR.
                         for (int i = 0; i < Interface_Cadastrar_Produto.txt_produto_cfop.getItemCount(); i++) {
                             if (String.valueOf(Interface_Cadastrar_Produto.txt_produto_cfop.getItemAt(i)).length() >= 4) {
                                 if (String.valueOf(Interface_Cadastrar_Produto.txt_produto_cfop.getItemAt(i)).substring(0, 4).equals(rs.getString("PRODUTO_CFOP_VALOR"))) {
                                     Interface_Cadastrar_Produto.txt_produto_cfop.setSelectedIndex(i);
                                     break;
                                 }
                             }
                         }
                     }

                     // Each money field gets a new Class_Dinheiro_Document before its text is set.
                     // The value is formatted to two decimals and every non-digit is removed, so
                     // 12.5 becomes "12.50" and then "1250" whether the locale uses a dot or a
                     // comma. The last two digits are the cents.
                     Interface_Cadastrar_Produto.txt_produto_valor_mva.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_valor_mva.setText(String.format("%.02f", rs.getDouble("PRODUTO_MVA")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_comissao.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_comissao.setText(String.format("%.02f", rs.getDouble("PRODUTO_COMISSAO")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_valor_venda_2.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_2")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_valor_venda_3.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_3")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_valor_venda_4.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_4")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_valor_venda_5.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA_5")).replaceAll("[^0-9]", ""));

                     // The stored number is used directly as the combo index, so it must lie
                     // within the combo's item range. The null check on the string form skips
                     // columns that hold no value.
                     if (rs.getString("PRODUTO_MOD_ICMS") != null) Interface_Cadastrar_Produto.txt_produto_mod_icms.setSelectedIndex(rs.getInt("PRODUTO_MOD_ICMS"));
                     if (rs.getString("PRODUTO_MOD_ICMSST") != null)  Interface_Cadastrar_Produto.txt_produto_mod_icms_st.setSelectedIndex(rs.getInt("PRODUTO_MOD_ICMSST"));
                     // The ICMS rate is stored as a row id, and its value is read from
                     // PRODUTOS_ALIQUOTAS on a second connection. A failure here only shows a
                     // dialog, and the rest of the form is still filled. With no matching row, the
                     // field is left as it was.
                     if (rs.getString("PRODUTO_ALIQ_ICMS") != null) {
                         try {
                             try (Connection con = Class_Conexao.GetConnection();
                                     PreparedStatement PS = con.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID='" + rs.getInt("PRODUTO_ALIQ_ICMS") + "'");
                                     ResultSet rsa = PS.executeQuery()) {

                                 if (rsa.next()) {
                                     // A value made only of letters, accented ones included, or an
                                     // empty value matches this pattern and is shown as 0. Any
                                     // other value is read as a number and shown as two-decimal
                                     // digits.
                                     if (rsa.getString("PRODUTO_ALIQ_VALOR").matches("^[a-zA-ZÁÂÃÀÇÉÊÍÓÔÕÚÜáâãàçéêíóôõúü]*$")) {
                                         Interface_Cadastrar_Produto.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                                         Interface_Cadastrar_Produto.txt_produto_aliq_icms.setText("0");
                                     } else {
                                         Interface_Cadastrar_Produto.txt_produto_aliq_icms.setDocument(new Class_Dinheiro_Document());
                                         Interface_Cadastrar_Produto.txt_produto_aliq_icms.setText(String.format("%.02f", rsa.getDouble("PRODUTO_ALIQ_VALOR")).replaceAll("[^0-9]", ""));
                                     }
                                 }
                             }
                         }catch(SQLException erroSql)
                         {
                             JOptionPane.showMessageDialog(null, erroSql.toString());
                             erroSql.printStackTrace();
                         }
                     }
                     // Reduction fields use Class_Tres_Casas_Document and three decimals, so 33.33
                     // becomes "33.330" and then "33330".
                     Interface_Cadastrar_Produto.txt_produto_reducao_icms.setDocument(new Class_Tres_Casas_Document());
                     Interface_Cadastrar_Produto.txt_produto_reducao_icms.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMS")).replaceAll("[^0-9]", ""));
                     
                      // The same lookup as for the ICMS rate, here for the ICMS ST rate and its
                      // field, with the same error handling and the same rule for letter-only
                      // values.
                      if (rs.getString("PRODUTO_ALIQ_ICMSST") != null) {
                           try {
                                try (Connection con = Class_Conexao.GetConnection();
                                          PreparedStatement PS = con.prepareStatement("select PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_ID='" + rs.getInt("PRODUTO_ALIQ_ICMSST") + "'")) {
                                    try (ResultSet rsa = PS.executeQuery()) {
                                         if (rsa.next()) {
                                              if (rsa.getString("PRODUTO_ALIQ_VALOR").matches("^[a-zA-ZÁÂÃÀÇÉÊÍÓÔÕÚÜáâãàçéêíóôõúü]*$")) {
                                                   Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                                                   Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setText("0");
                                              } else {
                                                   Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setDocument(new Class_Dinheiro_Document());
                                                   Interface_Cadastrar_Produto.txt_produto_aliq_icms_st.setText(String.format("%.02f", rsa.getDouble("PRODUTO_ALIQ_VALOR")).replaceAll("[^0-9]", ""));
                                              }
                                         }
                                    }
                               }
                           }catch(SQLException erroSql)
                           {
                               JOptionPane.showMessageDialog(null, erroSql.toString());
                               erroSql.printStackTrace();
                           }
                      }
                     Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setDocument(new Class_Tres_Casas_Document());
                     Interface_Cadastrar_Produto.txt_produto_reducao_icms_st.setText(String.format("%.03f", rs.getDouble("PRODUTO_RED_ICMSST")).replaceAll("[^0-9]", ""));

                     // PIS, COFINS and IPI follow one pattern. The mode column picks a combo index
                     // when present, and the normal and ST rates are written as two-decimal digit
                     // strings.
                     if (rs.getString("PRODUTO_MOD_PIS") != null) Interface_Cadastrar_Produto.txt_produto_mod_pis.setSelectedIndex(rs.getInt("PRODUTO_MOD_PIS"));
                     Interface_Cadastrar_Produto.txt_produto_aliq_pis.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_aliq_pis.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PIS")).replaceAll("[^0-9]", ""));
                     Interface_Cadastrar_Produto.txt_produto_aliq_pis_st.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_aliq_pis_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_PISST")).replaceAll("[^0-9]", ""));

                     if (rs.getString("PRODUTO_MOD_COFINS") != null) Interface_Cadastrar_Produto.txt_produto_mod_cofins.setSelectedIndex(rs.getInt("PRODUTO_MOD_COFINS"));

                     Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_aliq_cofins.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINS")).replaceAll("[^0-9]", ""));
                     Interface_Cadastrar_Produto.txt_produto_aliq_cofins_st.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_aliq_cofins_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_COFINSST")).replaceAll("[^0-9]", ""));

                     if (rs.getString("PRODUTO_MOD_IPI") != null) Interface_Cadastrar_Produto.txt_produto_mod_ipi.setSelectedIndex(rs.getInt("PRODUTO_MOD_IPI"));
                    
                     Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_aliq_ipi.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPI")).replaceAll("[^0-9]", ""));
                     Interface_Cadastrar_Produto.txt_produto_aliq_ipi_st.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_aliq_ipi_st.setText(String.format("%.02f", rs.getDouble("PRODUTO_ALIQ_IPIST")).replaceAll("[^0-9]", ""));
                     Interface_Cadastrar_Produto.txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_CODIGO_IPI"));
                     Interface_Cadastrar_Produto.txt_produto_classe_ipi.setText(rs.getString("PRODUTO_CLASSE_IPI"));
                     if (!rs.getString("PRODUTO_INF_ADD").trim().isEmpty()) Interface_Cadastrar_Produto.txt_produto_inf_add.setText(rs.getString("PRODUTO_INF_ADD"));
                     Interface_Cadastrar_Produto.txt_produto_dias_vencimento.setText(rs.getString("PRODUTO_VENCIMENTO_DIAS"));
                     
                     // Both unit cost and current cost are filled from PRODUTO_CUSTO_ATUAL.
                     Interface_Cadastrar_Produto.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_custo_unitario.setText(String.format("%.02f", rs.getDouble("PRODUTO_CUSTO_ATUAL")).replaceAll("[^0-9]", ""));

                     Interface_Cadastrar_Produto.txt_produto_custo_atual.setDocument(new Class_Dinheiro_Document());
                     Interface_Cadastrar_Produto.txt_produto_custo_atual.setText(String.format("%.02f", rs.getDouble("PRODUTO_CUSTO_ATUAL")).replaceAll("[^0-9]", ""));

                     // Colouring runs only after the barcode field holds its final text for this
                     // row.
                     BAR_CODE();
                     // Focus moves to the quantity field only after a hit; on a miss the barcode
                     // field keeps its selection instead.
                     Interface_Cadastrar_Produto.txt_produto_quantidade.grabFocus();
                 }else{
                     // No product was found: clear the form, put back the typed barcode and select
                     // it so the next entry replaces it.
                     Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                     Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
                     Interface_Cadastrar_Produto.txt_produto_barras.selectAll();
                 }
                 }
             }else
             {
                 // No query was built, so the other fields are left untouched and only the barcode
                 // text is put back and selected.
                 Interface_Cadastrar_Produto.txt_produto_barras.setText(barras);
                 Interface_Cadastrar_Produto.txt_produto_barras.selectAll();
             }
             // Reset so the next call searches by code unless search is set again.
             search = null;
        }catch(SQLException erro)
            {
                erro.printStackTrace();
                JOptionPane.showMessageDialog(null, erro.toString());
            }
  }
    
    /**
     * Colours the barcode field green when, with all whitespace removed, it holds only digits and
     * Class_Verifica_Bar_Code.Bar_Code accepts it, and red otherwise. For example, "789 123" is
     * checked as "789123". A blank field keeps its colour, and any exception is only printed.
     */
    private static void BAR_CODE()
    {
         if (!Interface_Cadastrar_Produto.txt_produto_barras.getText().trim().isEmpty()) {
              try {
                   // This pattern also accepts an empty string, but the blank check above already
                   // excludes that case.
                   if(Interface_Cadastrar_Produto.txt_produto_barras.getText().trim().replaceAll("\\s+","").matches("^[0-9]*$"))
                   {
                        if(Class_Verifica_Bar_Code.Bar_Code(2, Interface_Cadastrar_Produto.txt_produto_barras.getText().trim().replaceAll("\\s+","")))
                        {
                             Interface_Cadastrar_Produto.txt_produto_barras.setForeground(Color.decode("#339900"));
                        }else
                        {
                             Interface_Cadastrar_Produto.txt_produto_barras.setForeground(Color.RED); 
                        }
                   }else
                   {
                        Interface_Cadastrar_Produto.txt_produto_barras.setForeground(Color.RED); 
                   }
              }catch(Exception e)
              {
                e.printStackTrace();    
              }
         }
    }
}
