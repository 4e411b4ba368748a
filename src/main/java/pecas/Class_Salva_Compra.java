/*
 * Saves the scrap purchase on the Interface_Nova_Sucata form as one row in COMPRAS and returns its
 * generated COMPRA_ID. Only the supplier id, access key and value come from the form. The terminal
 * and user come from Class_Variaveis_Estoque, and every other tax, freight and document column is
 * stored as zero, empty text or NULL. SQL, number and date errors are logged and shown, and the
 * method then returns 0.
 */
package pecas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Estoque;

public class Class_Salva_Compra {

    /**
     * Holds the connection opened by the most recent Salvar_Compra call. Each call replaces it
     * with a new one from Class_Conexao.
     */
    protected static Connection conn;

    /**
     * Returns the new COMPRA_ID, or 0 when the insert failed or returned no row. Callers can treat
     * 0 as "not saved".
     */
    protected static Integer Salvar_Compra() {
        Integer id = 0;

        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            // Formatted here and parsed again below to fill COMPRA_DT_SISTEMA, which keeps only
            // whole seconds of the current time.
            String data = df.format(new Date());
            String materia_prima = "N";
            Integer i_local_est = 0;
            Integer i_forma_pag = 0;
            Integer i_tipo_emis = 0;
            Integer i_mod_frete = 0;
            Integer i_fim_emis = 0;

            conn = Class_Conexao.GetConnection();

            try (PreparedStatement Pstmt = conn.prepareStatement("insert into COMPRAS "
                    + "(COMPRA_FORNECEDOR, COMPRA_LOCAL_ESTOQUE,COMPRA_FORMA_PAG,COMPRA_MOD_FRETE,"
                    + "COMPRA_TIPO_EMISSAO,COMPRA_FINALIDADE_EMISSAO,COMPRA_DATA_DOC,COMPRA_NAT_OPER,"
                    + "COMPRA_NUMERO_DOC,COMPRA_SERIE_DOC,COMPRA_MODELO_DOC,COMPRA_CHAVE_ACESSO,"
                    + "COMPRA_PROTOCOLO_AUT,COMPRA_BC_ICMS,COMPRA_VALOR_ICMS,COMPRA_VALOR_ICMS_DESON,"
                    + "COMPRA_BC_ICMSST,COMPRA_VALOR_ICMSST,COMPRA_VALOR_PRODUTOS,COMPRA_VALOR_FRETE,"
                    + "COMPRA_VALOR_SEGURO,COMPRA_VALOR_DESCONTO,COMPRA_VALOR_II,COMPRA_VALOR_IPI,"
                    + "COMPRA_VALOR_PIS,COMPRA_VALOR_COFINS,COMPRA_VALOR_OUTROS,COMPRA_VALOR_NOTA,"
                    + "COMPRA_VALOR_TRIBUTOS,COMPRA_INF_ADD,COMPRA_TERMINAL,COMPRA_USER_ID,"
                    + "COMPRA_MATERIA_PRIMA,COMPRA_DT_SISTEMA,COMPRA_VFCPUFDEST,COMPRA_VICMSUFDEST,"
                    + "COMPRA_VICMSUFREMET) values(?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?) returning COMPRA_ID")) {

                // An empty supplier field stores a NULL supplier, so a purchase can be saved
                // before any supplier is chosen.
                if (!Interface_Nova_Sucata.txt_sucata_id_for.getText().trim().isEmpty()) {
                    Pstmt.setInt(1, Integer.parseInt(Interface_Nova_Sucata.txt_sucata_id_for.getText()));
                } else {
                    Pstmt.setNull(1, Types.INTEGER);
                }

                Pstmt.setInt(2, i_local_est);
                Pstmt.setInt(3, i_forma_pag);
                Pstmt.setInt(4, i_mod_frete);
                Pstmt.setInt(5, i_tipo_emis);
                Pstmt.setInt(6, i_fim_emis);
                Pstmt.setNull(7, Types.TIMESTAMP);
                Pstmt.setString(8, "");
                Pstmt.setString(9, "");
                Pstmt.setString(10, "");
                Pstmt.setString(11, "");
                // The access key is stored even though number, series and model are left empty. It
                // is the only document identifier saved.
                Pstmt.setString(12, Interface_Nova_Sucata.txt_sucata_chave.getText().trim());
                Pstmt.setString(13, "");
                Pstmt.setDouble(14, 0);
                Pstmt.setDouble(15, 0);
                Pstmt.setDouble(16, 0);
                Pstmt.setDouble(17, 0);
                Pstmt.setDouble(18, 0);
                // Converts the form's Brazilian-style text to a double: "1.234,50" loses its dots
                // to become "1234,50", then its comma becomes a dot, giving 1234.5. The same
                // amount fills products value and invoice value.
                Pstmt.setDouble(19, Double.parseDouble(Interface_Nova_Sucata.txt_sucata_valor.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(20, 0);
                Pstmt.setDouble(21, 0);
                Pstmt.setDouble(22, 0);
                Pstmt.setDouble(23, 0);
                Pstmt.setDouble(24, 0);
                Pstmt.setDouble(25, 0);
                Pstmt.setDouble(26, 0);
                Pstmt.setDouble(27, 0);
                Pstmt.setDouble(28, Double.parseDouble(Interface_Nova_Sucata.txt_sucata_valor.getText().replace(".", "").replace(",", ".")));
                Pstmt.setDouble(29, 0);
                Pstmt.setString(30, "");
                Pstmt.setString(31, Class_Variaveis_Estoque.SYSTEM_ID);
                Pstmt.setInt(32, Class_Variaveis_Estoque.USER_ID);
                Pstmt.setString(33, materia_prima);
                Pstmt.setTimestamp(34, new Timestamp(df.parse(data).getTime()));
                Pstmt.setDouble(35, 0);
                Pstmt.setDouble(36, 0);
                Pstmt.setDouble(37, 0);

                // The insert ends with RETURNING COMPRA_ID, so executeQuery yields one row holding
                // the new id.
                ResultSet rs = Pstmt.executeQuery();
                if (rs.next()) {
                    id = rs.getInt(1);
                }
            }
        } catch (SQLException | NumberFormatException | ParseException e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("COMPRAS", "CLASS_SALVA_COMPRA", e.toString());
            IbrOptionpane.Show(null, "Salvar_Compra error : " + e.toString());
        }
        return id;
    }
}
