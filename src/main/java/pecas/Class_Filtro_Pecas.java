/*
 * Fills the table of the parts stock screen with products joined to their SUCATAS record, filtered
 * by whatever that screen's fields hold. Filtro_Pecas reads each field in a fixed order and adds
 * one equality condition per non-blank field. The first of these also opens the WHERE clause with
 * the active or inactive flag. Only the description field goes through
 * Class_Filtro_Generico_Pecas, which queries the database itself to pick a column. The table is
 * cleared before the query runs, and any SQLException ends the search with a dialog instead of
 * propagating.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang.StringUtils;

import variaveis.Class_Variaveis_Plugins;

public class Class_Filtro_Pecas {

    /**
     * Reads the static components of Interface_Estoque_Pecas directly, so they must exist before
     * this is called.
     */
    protected static void Filtro_Pecas() {
        //MONTAR A STRING DE FILTRO ABAIXO
        try {
            // The inner join leaves out any product without a matching SUCATAS row.
            String sql = "select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_SUCATA_PAI, SUCATA_PLACA, SUCATA_MARCA, SUCATA_MODELO, SUCATA_ANO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA from PRODUTOS inner join SUCATAS on PRODUTOS.PRODUTO_SUCATA_ID = SUCATAS.SUCATA_ID";
            String where = "";
            String ativo = "S";
            // A selected inactive box lists products whose PRODUTO_ATIVO is 'N'; otherwise it
            // lists those with 'S'.
            if (Interface_Estoque_Pecas.check_inativo.isSelected()) {
                ativo = "N";
            }

            if (!Interface_Estoque_Pecas.txt_descricao.getText().trim().isEmpty()) {
                // Only the first non-blank field writes " where PRODUTO_ATIVO=..."; later fields
                // append " and ...", so the flag appears once whichever field comes first.
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and " + Class_Filtro_Generico_Pecas.Filtro_Pecas(Interface_Estoque_Pecas.txt_descricao.getText().toUpperCase());
                } else {
                    where = where + " and " + Class_Filtro_Generico_Pecas.Filtro_Pecas(Interface_Estoque_Pecas.txt_descricao.getText().toUpperCase());
                }
            }
            if (!Interface_Estoque_Pecas.txt_certidao_baixa.getText().trim().isEmpty()) {

                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and SUCATAS.SUCATA_SUCATA_CERTIDAO_BAIXA = '" + Interface_Estoque_Pecas.txt_certidao_baixa.getText().trim().replace("'", "''")  + "'";

                } else {
                    where = where + " and SUCATAS.SUCATA_SUCATA_CERTIDAO_BAIXA = '" + Interface_Estoque_Pecas.txt_certidao_baixa.getText().replace("'", "''") + "'";

                }
            }
            // Dashes are stripped, so a plate typed as "ABC-1234" is compared as "ABC1234", the
            // undashed form that the row display below splits again.
            if (!Interface_Estoque_Pecas.txt_placa.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and SUCATAS.SUCATA_PLACA = '" + Interface_Estoque_Pecas.txt_placa.getText().replace("-", "").replace("'", "''") + "'";

                } else {
                    where = where + " and SUCATAS.SUCATA_PLACA = '" + Interface_Estoque_Pecas.txt_placa.getText().replace("-", "").replace("'", "''") + "'";

                }
            }
            if (!Interface_Estoque_Pecas.txt_chassi.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and SUCATAS.SUCATA_CHASSI = '" + Interface_Estoque_Pecas.txt_chassi.getText().trim().replace("'", "''") + "'";

                } else {
                    where = where + " and SUCATAS.SUCATA_CHASSI = '" + Interface_Estoque_Pecas.txt_chassi.getText().trim().replace("'", "''") + "'";

                }
            }
            // Brand and model are uppercased before comparing; the combo's selected item is turned
            // into text with String.valueOf.
            if (!String.valueOf(Interface_Estoque_Pecas.txt_marca.getSelectedItem()).trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and SUCATAS.SUCATA_MARCA = '" + String.valueOf(Interface_Estoque_Pecas.txt_marca.getSelectedItem()).toUpperCase().replace("'", "''") + "'";

                } else {
                    where = where + " and SUCATAS.SUCATA_MARCA = '" + String.valueOf(Interface_Estoque_Pecas.txt_marca.getSelectedItem()).toUpperCase().replace("'", "''") + "'";

                }
            }
            if (!String.valueOf(Interface_Estoque_Pecas.txt_modelo.getSelectedItem()).trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and SUCATAS.SUCATA_MODELO = '" + String.valueOf(Interface_Estoque_Pecas.txt_modelo.getSelectedItem()).toUpperCase().replace("'", "''") + "'";

                } else {
                    where = where + " and SUCATAS.SUCATA_MODELO = '" + String.valueOf(Interface_Estoque_Pecas.txt_modelo.getSelectedItem()).toUpperCase().replace("'", "''") + "'";

                }
            }
            if (!Interface_Estoque_Pecas.txt_ano.getText().trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and SUCATAS.SUCATA_ANO = '" + Interface_Estoque_Pecas.txt_ano.getText().replace("'", "''") + "'";

                } else {
                    where = where + " and SUCATAS.SUCATA_ANO = '" + Interface_Estoque_Pecas.txt_ano.getText().replace("'", "''") + "'";

                }
            }
            // The category condition carries the order by, so it has to stay the last filter; any
            // condition added after it would follow the order by. If the category is blank but
            // another field is set, the query has no ordering.
            if (!String.valueOf(Interface_Estoque_Pecas.txt_categoria.getSelectedItem()).trim().isEmpty()) {
                if (where.trim().isEmpty()) {
                    where = " where PRODUTO_ATIVO='"+ativo+"' and PRODUTOS.PRODUTO_SUCATA_PAI = '" + String.valueOf(Interface_Estoque_Pecas.txt_categoria.getSelectedItem()).replace("'", "''") + "' order by PRODUTO_ID asc";

                } else {
                    where = where + " and PRODUTOS.PRODUTO_SUCATA_PAI = '" + String.valueOf(Interface_Estoque_Pecas.txt_categoria.getSelectedItem()).replace("'", "''") + "' order by PRODUTO_ID asc";
                }
            }
            // No field set: every product with the chosen flag is listed, ordered by ID.
            if (where.trim().isEmpty()) {

                where = " where PRODUTO_ATIVO='"+ativo+"' order by PRODUTO_ID asc";

            }
            DefaultTableModel table = (DefaultTableModel) Interface_Estoque_Pecas.Table.getModel();
            // Because the table is cleared first, a failed search leaves it empty rather than
            // showing old rows.
            table.setNumRows(0);
            // The full statement goes to standard output on every search.
            System.out.println("sql " + sql);
            System.out.println("where " + where);
           try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql + where); ResultSet rs = Pstmt.executeQuery()){
                // Columns are read by position in the select list, so reordering that list means
                // changing these indexes; column 7, SUCATA_ANO, is read as an int.
                while (rs.next()) {
                    // The plate is shown as its first three characters, a dash and the next four,
                    // for example "ABC1234" becomes "ABC-1234"; a missing or shorter plate is
                    // shown as it is. Stock uses the configured number of decimals and
                    // price uses two, with commas turned into dots so locales with comma decimals
                    // still show dots.
                    table.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), StringUtils.defaultString(rs.getString(4)).replaceFirst("^(.{3})(.{4}).*", "$1-$2"), rs.getString(5), rs.getString(6), rs.getInt(7),
                        String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(8)).replace(",","."),
                        String.format("%.02f",rs.getDouble(9)).replace(",",".")
                    });
                }
            }

        } catch (SQLException erro) {
            // Every SQL error, including a malformed condition built above, shows this same
            // message.
            JOptionPane.showMessageDialog(null, ("Peça não encontrada!")
            );
        }

    }

}
