/*
 * Registers a scrap item's parts as stock products and adds each one to a purchase as a zero-cost
 * line. Three entry points set the scope: every category with its subcategories, one named
 * category with its subcategories, or a single subcategory. All of them end in Save_Estoque, which
 * inserts a PRODUTOS row and, when the insert returns a positive id, calls Salvar_Produtos_Compra
 * to insert the matching COMPRAS_PRODUTOS row. Each query and insert opens its own connection from
 * Class_Conexao. Errors are printed and shown in a dialog rather than thrown, so callers see only
 * a boolean.
 */
package pecas;

import banco_de_dados.Class_Conexao;

import estoque.Class_Salva_Produtos_Retorna_CFOP_ID;
import estoque.Class_Salva_Produtos_Retorna_CST_ID;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Save_Pecas_Sucata {

    /**
     * Writes one product per category and one per subcategory, taken from the category and
     * subcategory join sorted by category description. It returns false only when opening, running
     * or reading that join throws SQLException. A failure inside Save_Estoque is handled there and
     * leaves this result true. The join is an inner join, so a category with no subcategory yields
     * no rows and is never written.
     */
    protected static boolean Cadastrar_Sucata_Completa(final Integer sucata_id, final String cst, final String cfop, final Integer ID_COMPRA, final String inf_add) {
        boolean info = true;

        try (Connection conn = Class_Conexao.GetConnection()) {

            try (final PreparedStatement Pstmt = conn.prepareStatement("select * from PECAS_CATEGORIAS inner join PECAS_SUBCATEGORIAS on PECAS_CATEGORIAS.PECA_CATEGORIA_ID = PECAS_SUBCATEGORIAS.PECA_CATEGORIA_ID order by PECAS_CATEGORIAS.PECA_CATEGORIA_DESCR")) {

                try (final ResultSet rs = Pstmt.executeQuery()) {

                    // Holds the description of the category product written last; null means none
                    // has been written yet.
                    String name = null;

                    while (rs.next()) {
                        // The first row writes its category before its first subcategory. Because
                        // the check below then finds the same description, the category is not
                        // written twice. Example: rows (Motor, Pistão), (Motor, Biela), (Freio,
                        // Disco) produce Motor, Pistão, Biela, Freio, Disco in that order.
                        if (name == null) {
                            name = rs.getString("PECA_CATEGORIA_DESCR");
                            Save_Estoque(sucata_id, name, "", "", cst, cfop, ID_COMPRA, inf_add);
                        }
                        // A new description starts a new category product. This depends on the
                        // ORDER BY keeping equal descriptions next to each other; otherwise a
                        // category would be written again each time it reappeared.
                        if (!rs.getString("PECA_CATEGORIA_DESCR").equals(name)) {
                            name = rs.getString("PECA_CATEGORIA_DESCR");
                            Save_Estoque(sucata_id, name, "", "", cst, cfop, ID_COMPRA, inf_add);
                        }

                        // For a subcategory row, the subcategory description becomes the product
                        // description, the category description is stored as its parent, and the
                        // NCM comes from the subcategory. Category products pass empty strings for
                        // parent and NCM.
                        Save_Estoque(sucata_id, rs.getString("PECA_SUBCATEGORIA_DESCR"), rs.getString("PECA_CATEGORIA_DESCR"), rs.getString("PECA_SUBCATEGORIA_NCM"), cst, cfop, ID_COMPRA, inf_add);
                    }
                }
            }
        } catch (SQLException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }

    /**
     * Looks up the category id by its exact description, writes the category product from the
     * parameter, and then writes one product per subcategory of that id. The method returns false
     * if either connection block throws SQLException, and the second block runs even after the
     * first has failed.
     */
    protected static boolean Cadastrar_Sucata_Categoria(final Integer sucata_id, final String categoria, final String cst, final String cfop, final Integer ID_COMPRA, final String inf_add) {
        boolean info = true;
        // Kept as a string because it is read with getString and bound back with setString. If no
        // category matches, it stays empty and the subcategory query runs with that value.
        String id = "";

        try (Connection conn = Class_Conexao.GetConnection()) {

            try (final PreparedStatement Pstmt = conn.prepareStatement("select * from PECAS_CATEGORIAS where PECA_CATEGORIA_DESCR = ?")) {
                Pstmt.setString(1, categoria);

                try (final ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        id = rs.getString("PECA_CATEGORIA_ID");
                    }
                }
            }
        } catch (SQLException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        // The category product is written before the subcategories, even when the lookup above
        // failed or found nothing.
        try {
            //categoria
            Save_Estoque(sucata_id, categoria, "", "", cst, cfop, ID_COMPRA, inf_add);
            // Prints the looked-up id to standard output; the empty string means no match or a
            // failed lookup.
            System.out.println("id " + id);

            try (Connection conn = Class_Conexao.GetConnection()) {

                // Unlike the full pass, only subcategories are taken from this query. Their parent
                // description comes from the database row, not from the categoria parameter.
                try (final PreparedStatement Pstmt = conn.prepareStatement("select * from PECAS_CATEGORIAS inner join PECAS_SUBCATEGORIAS on PECAS_CATEGORIAS.PECA_CATEGORIA_ID = PECAS_SUBCATEGORIAS.PECA_CATEGORIA_ID where PECAS_CATEGORIAS.PECA_CATEGORIA_ID = ?")) {
                    Pstmt.setString(1, id);

                    try (final ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            Save_Estoque(sucata_id, rs.getString("PECA_SUBCATEGORIA_DESCR"), rs.getString("PECA_CATEGORIA_DESCR"), rs.getString("PECA_SUBCATEGORIA_NCM"), cst, cfop, ID_COMPRA, inf_add);
                        }
                    }

                }
            }
        } catch (SQLException e) {
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Writes exactly one product from the values the caller passes. It always returns true because
     * the result of Save_Estoque is not checked.
     */
    protected static boolean Cadastrar_Sucata_SubCategoria(final Integer sucata_id, final String categoria, final String sub_categoria, final String ncm, final String cst, final String cfop, final Integer ID_COMPRA, final String inf_add) {
        boolean info = true;

        Save_Estoque(sucata_id, sub_categoria, categoria, ncm, cst, cfop, ID_COMPRA, inf_add);

        return info;
    }

    /**
     * Inserts one PRODUTOS row for a scrap part, reads the new PRODUTO_ID from the RETURNING
     * clause, and uses it to add the part to purchase ID_COMPRA at cost 0.00. Returns false only
     * when SQLException is thrown. The result of Salvar_Produtos_Compra is ignored.
     */
    private static boolean Save_Estoque(final Integer sucata_id, final String sub_categoria, final String categoria, final String ncm, final String cst, final String cfop, final Integer ID_COMPRA, final String inf_add) {

        boolean info = true;

        try {
            // Stays 0 when the insert returns no row, which skips the purchase line below.
            Integer id = 0;
            try (Connection conn = Class_Conexao.GetConnection()) {

                // Lists 46 columns and 46 placeholders, five groups of ten less four. Every setter
                // index below must follow this column order exactly.
                try (final PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS "
                        + "(PRODUTO_CODIGO,PRODUTO_BARRAS,PRODUTO_DESCRICAO,PRODUTO_MARCA,PRODUTO_MODELO,PRODUTO_GRUPO,"
                        + "PRODUTO_SUBGRUPO,PRODUTO_ESTOQUE,PRODUTO_ESTOQUE_MIN,PRODUTO_UND,PRODUTO_NCM,PRODUTO_CEST,"
                        + "PRODUTO_CST,PRODUTO_CFOP,PRODUTO_MVA,PRODUTO_COMISSAO,PRODUTO_CUSTO_ATUAL,PRODUTO_VAL_VENDA,"
                        + "PRODUTO_VAL_VENDA_2,PRODUTO_VAL_VENDA_3,PRODUTO_VAL_VENDA_4,PRODUTO_VAL_VENDA_5,PRODUTO_FOTO,"
                        + "PRODUTO_MOD_ICMS,PRODUTO_MOD_ICMSST,PRODUTO_ALIQ_ICMS,PRODUTO_ALIQ_ICMSST,PRODUTO_RED_ICMS,"
                        + "PRODUTO_RED_ICMSST,PRODUTO_MOD_PIS,PRODUTO_ALIQ_PIS,PRODUTO_ALIQ_PISST,PRODUTO_MOD_COFINS,"
                        + "PRODUTO_ALIQ_COFINS,PRODUTO_ALIQ_COFINSST,PRODUTO_MOD_IPI,PRODUTO_ALIQ_IPI,PRODUTO_ALIQ_IPIST,"
                        + "PRODUTO_CLASSE_IPI,PRODUTO_CODIGO_IPI,PRODUTO_INF_ADD,PRODUTO_VENCIMENTO_DIAS,PRODUTO_SUCATA_ID,"
                        + "PRODUTO_SUCATA_PAI,PRODUTO_COD_FISCAL,PRODUTO_V_REAL) "
                        + "values(?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?) returning PRODUTO_ID")) {
                    Pstmt.setString(1, "");
                    Pstmt.setString(2, "");
                    Pstmt.setString(3, sub_categoria);
                    Pstmt.setString(4, "");
                    Pstmt.setString(5, "");
                    Pstmt.setNull(6, java.sql.Types.INTEGER); //grupo
                    Pstmt.setNull(7, java.sql.Types.INTEGER); //subgrupo
                    // Stock starts at one unit and the minimum stock at zero.
                    Pstmt.setDouble(8, 1);
                    Pstmt.setDouble(9, 0);
                    Pstmt.setInt(10, 3); //und medida
                    Pstmt.setString(11, ncm);
                    Pstmt.setString(12, "");
                    // The CST is converted to an id only when the text holds at least three digits
                    // once non-digits are removed. For example, "0 - 00" becomes "000" and is
                    // looked up, while "" is stored as NULL. A null cst throws
                    // NullPointerException, which the SQLException handler does not catch.
                    if (cst.replaceAll("[^0-9]", "").trim().length() >= 3) {
                        Pstmt.setInt(13, Class_Salva_Produtos_Retorna_CST_ID.RETURN_CST_ID(cst));
                    } else {
                        Pstmt.setNull(13, java.sql.Types.INTEGER);
                    }
                    // The same rule applies to the CFOP, but it needs four digits. For example,
                    // "5.102" becomes "5102" and is looked up.
                    if (cfop.replaceAll("[^0-9]", "").trim().length() >= 4) {
                        Pstmt.setInt(14, Class_Salva_Produtos_Retorna_CFOP_ID.RETURN_CFOP_ID(cfop));
                    } else {
                        Pstmt.setNull(14, java.sql.Types.INTEGER);
                    }
                    Pstmt.setDouble(15, 0);//mva
                    Pstmt.setDouble(16, 0);//comissao
                    Pstmt.setDouble(17, 0);//custo
                    // The first sale price is 0.01 and the real value at index 46 is also 0.01,
                    // while the cost stays 0.
                    Pstmt.setDouble(18, 0.01);//val venda
                    Pstmt.setDouble(19, 0);
                    Pstmt.setDouble(20, 0);
                    Pstmt.setDouble(21, 0);
                    Pstmt.setDouble(22, 0);
                    // The photo column receives NULL typed as BLOB.
                    Pstmt.setNull(23, java.sql.Types.BLOB);

                    Pstmt.setNull(24, java.sql.Types.INTEGER);
                    Pstmt.setNull(25, java.sql.Types.INTEGER);
                    Pstmt.setInt(26, 1); //aliq icms
                    Pstmt.setInt(27, 1);//aliq icmsst
                    Pstmt.setDouble(28, 0);//red icms
                    Pstmt.setDouble(29, 0);//red icmsst

                    Pstmt.setInt(30, 8);
                    Pstmt.setDouble(31, 0);
                    Pstmt.setDouble(32, 0);
                    Pstmt.setInt(33, 8);
                    Pstmt.setDouble(34, 0);
                    Pstmt.setDouble(35, 0);

                    Pstmt.setNull(36, java.sql.Types.INTEGER);
                    Pstmt.setDouble(37, 0);
                    Pstmt.setDouble(38, 0);
                    Pstmt.setString(39, "");
                    Pstmt.setString(40, "");
                    Pstmt.setString(41, inf_add);
                    Pstmt.setInt(42, 0);
                    // The scrap id is unboxed, so a null sucata_id throws NullPointerException
                    // before the insert runs.
                    Pstmt.setInt(43, sucata_id);
                    // The parent category description goes here; it is empty for a category's own
                    // product.
                    Pstmt.setString(44, categoria);
                    Pstmt.setString(45, "");
                    Pstmt.setDouble(46, 0.01); //valor real

                    // The RETURNING clause makes the insert produce a result set, so executeQuery
                    // is used instead of executeUpdate.
                    ResultSet rs = Pstmt.executeQuery();
                    if (rs.next()) {
                        id = rs.getInt(1);
                    }
                }
            }

            // A purchase line is added only when the insert returned an id greater than zero.
            if (id > 0) {//lançar na compra

                // Passes the description, CST, CFOP and NCM unchanged with a unit cost of 0.00.
                // Salvar_Produtos_Compra applies the same digit-count rules to CST and CFOP again.
                Salvar_Produtos_Compra(ID_COMPRA, id, sub_categoria, cst, cfop, ncm, 0.00);

            }

        } catch (SQLException e) {
            e.printStackTrace();
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Adds one line to purchase ID_COMPRA with quantity 1, so the unit cost and the total are the
     * same, for example 0.00 and 0.00. Any exception, including a null ID_COMPRA or
     * custo_unitario, is caught here, printed and shown to the user, and the method then returns
     * false.
     */
    public static boolean Salvar_Produtos_Compra(final Integer ID_COMPRA, final Integer ID_PRODUTO, final String descricao, final String cst, final String cfop, final String ncm, final Double custo_unitario) {
        // Starts false and becomes true only after the insert below completes without an
        // exception.
        boolean info = false;

        try (Connection conn = Class_Conexao.GetConnection()) {
            // Lists 69 columns and 69 placeholders, seven groups of ten less one. The setter
            // indices below must follow this column order.
            try (final PreparedStatement Pstmt = conn.prepareStatement("insert into COMPRAS_PRODUTOS "
                    + "(COMPRA_ID,COMPRA_ID_PRODUTO,COMPRA_ID_PRODUTO_MP,COMPRA_PROD_CODIGO,COMPRA_PROD_COD_COMB,"
                    + "COMPRA_PROD_DESCR,COMPRA_PROD_NCM,COMPRA_PROD_CEST,COMPRA_PROD_ORIGEM,COMPRA_PROD_CST,"
                    + "COMPRA_PROD_CFOP,COMPRA_PROD_V_UNI,COMPRA_PROD_QNT,COMPRA_PROD_V_TOT,COMPRA_PROD_MVA,COMPRA_PROD_UND,"
                    + "COMPRA_PROD_MOD_ICMS,COMPRA_PROD_MOD_ICMSST,COMPRA_PROD_ALIQ_ICMS,COMPRA_PROD_ALIQ_ICMSST,COMPRA_PROD_RED_ICMS,"
                    + "COMPRA_PROD_BC_ICMS,COMPRA_PROD_VAL_ICMS,COMPRA_PROD_VAL_ICMS_DESON,COMPRA_PROD_RED_ICMSST,COMPRA_PROD_BC_ICMSST,"
                    + "COMPRA_PROD_VAL_ICMSST,COMPRA_PROD_MOD_PIS,COMPRA_PROD_ALIQ_PIS,COMPRA_PROD_BC_PIS,COMPRA_PROD_VAL_PIS,"
                    + "COMPRA_PROD_ALIQ_PISST,COMPRA_PROD_BC_PISST,COMPRA_PROD_VAL_PISST,COMPRA_PROD_MOD_COFINS,COMPRA_PROD_ALIQ_COFINS,"
                    + "COMPRA_PROD_BC_COFINS,COMPRA_PROD_VAL_COFINS,COMPRA_PROD_ALIQ_COFINSST,COMPRA_PROD_BC_COFINSST,"
                    + "COMPRA_PROD_VAL_COFINSST,COMPRA_PROD_MOD_IPI,COMPRA_PROD_ALIQ_IPI,COMPRA_PROD_BC_IPI,"
                    + "COMPRA_PROD_VAL_IPI,COMPRA_PROD_ALIQ_IPIST,COMPRA_PROD_BC_IPIST,COMPRA_PROD_VAL_IPIST,COMPRA_PROD_CLASSE_IPI,"
                    + "COMPRA_PROD_CODIGO_IPI,COMPRA_PROD_VAL_FRETE,COMPRA_PROD_VAL_SEGURO,COMPRA_PROD_VAL_DESCONTO,"
                    + "COMPRA_PROD_VAL_II,COMPRA_PROD_VAL_OUTROS,COMPRA_PROD_VAL_TRIBUTOS,COMPRA_PROD_INF_ADD,"
                    + "COMPRA_PROD_OUF_BC,COMPRA_PROD_OUF_PERC_POBRE,COMPRA_PROD_OUF_VAL_POBRE,COMPRA_PROD_OUF_PERC_PART,"
                    + "COMPRA_PROD_OUF_ALIQ_INTEREST,COMPRA_PROD_OUF_VAL_DEST,COMPRA_PROD_OUF_ALIQ_INTERNA,COMPRA_PROD_OUF_VAL_ORIGEM,"
                    + "COMPRA_BC_ST_RET,COMPRA_ICMS_ST_RET,COMPRA_QNT_CAIXA,COMPRA_PROD_V_REAL) "
                    + "values(?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?,?,"
                    + "?,?,?,?,?,?,?,?,?)")) {

                // ID_COMPRA is unboxed here, so a null value throws before any other parameter is
                // bound.
                Pstmt.setInt(1, ID_COMPRA);
                // Unlike the purchase id, a null product id is stored as SQL NULL rather than
                // rejected.
                if (ID_PRODUTO != null) {
                    Pstmt.setInt(2, ID_PRODUTO);
                } else {
                    Pstmt.setNull(2, java.sql.Types.INTEGER);
                }

                Pstmt.setNull(3, java.sql.Types.INTEGER);
                Pstmt.setString(4, "");
                Pstmt.setString(5, "");
                Pstmt.setString(6, descricao);
                Pstmt.setString(7, ncm);
                Pstmt.setString(8, "");
                Pstmt.setInt(9, 0); //A origem da mercadoria é nacional

                // CST and CFOP follow the same rules as in Save_Estoque: at least three digits for
                // CST and four for CFOP, otherwise NULL.
                if (cst.replaceAll("[^0-9]", "").trim().length() >= 3) {
                    Pstmt.setInt(10, Class_Salva_Produtos_Retorna_CST_ID.RETURN_CST_ID(cst));
                } else {
                    Pstmt.setNull(10, java.sql.Types.INTEGER);
                }
                if (cfop.replaceAll("[^0-9]", "").trim().length() >= 4) {
                    Pstmt.setInt(11, Class_Salva_Produtos_Retorna_CFOP_ID.RETURN_CFOP_ID(cfop));
                } else {
                    Pstmt.setNull(11, java.sql.Types.INTEGER);
                }

                Pstmt.setDouble(12, custo_unitario);
                Pstmt.setDouble(13, 1);
                // The total is custo_unitario as passed, not recomputed, and the quantity is fixed
                // at 1 just above.
                Pstmt.setDouble(14, custo_unitario);

                Pstmt.setDouble(15, 0);
                Pstmt.setString(16, "UN"); //SEMPRE UN PRA SUCATA

                Pstmt.setNull(17, java.sql.Types.INTEGER);
                Pstmt.setNull(18, java.sql.Types.INTEGER);
                Pstmt.setDouble(19, 0); //ALIQ ICMS
                Pstmt.setDouble(20, 0);//ALIQ ICMSST
                Pstmt.setDouble(21, 0);//RED ICMS
                Pstmt.setDouble(22, 0);//BC ICMS 
                Pstmt.setDouble(23, 0);//VAL ICMS
                Pstmt.setDouble(24, 0);//VAL ICMS DESON
                Pstmt.setDouble(25, 0);//RED ICMSST

                Pstmt.setDouble(26, 0);//BC ICMSST
                Pstmt.setDouble(27, 0);//VAL ICMSST

                Pstmt.setNull(28, java.sql.Types.INTEGER);
                Pstmt.setDouble(29, 0);//ALIQ PIS 
                Pstmt.setDouble(30, 0);//BC PIS 
                Pstmt.setDouble(31, 0);//VAL PIS 
                Pstmt.setDouble(32, 0);//ALIQ PISST
                Pstmt.setDouble(33, 0);//BC PISST
                Pstmt.setDouble(34, 0);//VAL PISST

                Pstmt.setNull(35, java.sql.Types.INTEGER);
                Pstmt.setDouble(36, 0);//ALIQ COFINS
                Pstmt.setDouble(37, 0);//BC COFINS
                Pstmt.setDouble(38, 0);//VAL COFINS
                Pstmt.setDouble(39, 0);//ALIQ COFINSST
                Pstmt.setDouble(40, 0);//BC COFINSST
                Pstmt.setDouble(41, 0);//VAL COFINSST

                Pstmt.setNull(42, java.sql.Types.INTEGER);
                Pstmt.setDouble(43, 0);//ALIQ IPI
                Pstmt.setDouble(44, 0);//BC IPI
                Pstmt.setDouble(45, 0);//VAL IPI
                Pstmt.setDouble(46, 0);//ALIQ IPIST
                Pstmt.setDouble(47, 0);//BC IPIST
                Pstmt.setDouble(48, 0);//VAL IPIST

                Pstmt.setString(49, "");
                Pstmt.setString(50, "");
                Pstmt.setDouble(51, 0); //VAL FRETE
                Pstmt.setDouble(52, 0); //VAL SEGURO
                Pstmt.setDouble(53, 0); //VAL DESCONTO
                Pstmt.setDouble(54, 0); //VAL II
                Pstmt.setDouble(55, 0); //VAL OUTROS
                Pstmt.setDouble(56, 0); //PROD VAL TOT TRIB
                Pstmt.setString(57, ""); //INF ADD

                Pstmt.setDouble(58, 0); //BC DEST 
                Pstmt.setDouble(59, 0); //PERC POBRE
                Pstmt.setDouble(60, 0); //VALOR POBRE 
                Pstmt.setDouble(61, 0); //PERC PART
                Pstmt.setDouble(62, 0); //ALIQ INTEREST
                Pstmt.setDouble(63, 0); //ICMS DEST
                Pstmt.setDouble(64, 0); //ALIQ INTERNA DEST
                Pstmt.setDouble(65, 0); //ICMS ORIGEM

                Pstmt.setDouble(66, 0); //bc st retido 
                Pstmt.setDouble(67, 0); //val icms st retido

                Pstmt.setDouble(68, 0); //QUANTIDADE CAIXA É 0

                // The real value also repeats custo_unitario, so all three amount columns match.
                Pstmt.setDouble(69, custo_unitario); //VALOR REAL 

                // execute is enough because this insert has no RETURNING clause.
                Pstmt.execute();
                info = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }
}
