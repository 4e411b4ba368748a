/*
 * Exports active products whose PRODUTO_UND is '1' from the PRODUTOS table into fixed-layout text
 * files, with one method per layout: txitens.txt, Produtos.txt and CADTXT.txt. Each static method
 * picks the id or the code column from its tipo argument and opens its output file before
 * querying. It then writes one line per row and reports the outcome in a Swing dialog. The methods
 * share no state, and each creates or overwrites its file in the working directory, so a second
 * run replaces the earlier export.
 */
package estoque;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_TXT_Itens {

    /**
     * Builds txitens.txt lines as "01000", a six-digit code, a six-digit price in cents,
     * three-digit shelf days and the trimmed name. Example: id 42, price 12.50, 10 days and
     * "Queijo" give 01000000042001250010Queijo.
     */
    public static void TXT_ITENS_TOLEDO(String tipo) {

        try {
            boolean info = false;

            String sql = null;
            // tipo "I" exports PRODUTO_ID and "C" exports PRODUTO_CODIGO. Column 1 is read by
            // position, so both queries must keep it first, followed by price and description.
            if (tipo.equals("I")) {
                sql = "select PRODUTO_ID, PRODUTO_VAL_VENDA, PRODUTO_DESCRICAO, PRODUTO_VENCIMENTO_DIAS from PRODUTOS where PRODUTO_UND='1' and PRODUTO_ATIVO='S'"; //SQL ID UNICO
            } else if (tipo.equals("C")) {
                sql = "select PRODUTO_CODIGO, PRODUTO_VAL_VENDA, PRODUTO_DESCRICAO, PRODUTO_VENCIMENTO_DIAS from PRODUTOS where PRODUTO_UND='1' and PRODUTO_ATIVO='S'"; //SQL COD BARRAS
            }
            // The file is opened, and truncated, before the query runs, so an export with no rows
            // still leaves an empty file. The dialogs run only after the connection block has
            // closed.
            try (FileWriter fw = new FileWriter("txitens.txt"); BufferedWriter bw = new BufferedWriter(fw)) {
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        info = true;
                        String somacod = "";
                        String somaval = "";
                        Integer vencimento = rs.getInt("PRODUTO_VENCIMENTO_DIAS");
                        // Example: id 42 becomes "000042". A code of more than six digits formats
                        // longer and is cut to its first six characters of the raw column value,
                        // so a 13-digit barcode keeps its first six digits. getLong fails on codes
                        // that are not numeric.
                        String cod = String.format("%06d", rs.getLong(1));
                        if (cod.length() > 6) {
                            cod = rs.getString(1).substring(0, 6);
                        }
                        // The price is formatted with two decimals in the default locale and every
                        // non-digit is dropped, so 12.5 becomes 1250 whatever the decimal
                        // separator is.
                        String valor = String.format("%.02f", rs.getDouble(2)).replaceAll("[^0-9]", "");
                        String nome = rs.getString(3);
                        int numcod = cod.length();
                        int necessario = 6;
                        int valnecessario = 6;
                        // cod is always six characters by this point, so sobra is 0 and the
                        // padding loop adds nothing.
                        int sobra = necessario - numcod;

                        if (sobra >= 4) {

                        } else {
                            for (int i = 0; i < sobra; i++) {
                                somacod = somacod + "0";

                            }

                        }
                        String novocodigo = somacod + cod;

                        int numval = valor.length();
                        // The price is left-padded to six digits: 1250 gives sobraval 2 and
                        // 001250. A price of 10000.00 or more yields seven or more digits, a
                        // negative sobraval, no padding and a longer field that shifts the days
                        // and name.
                        int sobraval = valnecessario - numval;
                        if (sobraval >= 6) {

                        } else {
                            for (int j = 0; j < sobraval; j++) {
                                somaval = somaval + "0";
                            }
                        }

                        if (vencimento == null) {
                            vencimento = 0;
                        }
                        String novovalor = somaval + valor;

                        // %03d keeps days three wide only up to 999; more days widen the line.
                        String codbar = ("01000" + novocodigo + novovalor + String.format("%03d", vencimento) + nome.trim());
                        try {
                            bw.write(codbar);
                            bw.newLine();
                        } catch (IOException ioe) {
                            // A failed write is reported and the export stops, with no success
                            // message for a partial file.
                            JOptionPane.showMessageDialog(null, ioe.toString());
                            return;
                        }

                    }
                }
                // info is set by any fetched row, so the dialog tells an empty export apart from a
                // filled one.
                if (info) {
                    JOptionPane.showMessageDialog(null, "Arquivo Itens.txt gerado com sucesso!");
                } else {
                    JOptionPane.showMessageDialog(null, "Não existem produtos pesados para gerar o arquivo!");
                }
            }
        } catch (IOException | SQLException | HeadlessException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

    /**
     * Builds Produtos.txt lines: the code right-aligned in six columns, then "*0", the description
     * padded to 20, the price with its decimal separator right-aligned in nine, the days
     * right-aligned in five, and "D". Example: code 42, "Queijo", 12.50 and 10 days give "
     * 42*0Queijo" plus 14 spaces, then "    12.50", "   10" and "D".
     */
    public static void TXT_ITENS_URANO(String tipo) {

        try {
            boolean info = false;

            String sql = null;
            if (tipo.equals("I")) {
                sql = "select PRODUTO_ID, PRODUTO_VAL_VENDA, PRODUTO_DESCRICAO, PRODUTO_VENCIMENTO_DIAS from PRODUTOS where PRODUTO_UND='1' and PRODUTO_ATIVO='S'"; //SQL ID UNICO
            } else if (tipo.equals("C")) {
                sql = "select PRODUTO_CODIGO, PRODUTO_VAL_VENDA, PRODUTO_DESCRICAO, PRODUTO_VENCIMENTO_DIAS from PRODUTOS where PRODUTO_UND='1' and PRODUTO_ATIVO='S'"; //SQL COD BARRAS
            }
            try (FileWriter fw = new FileWriter("Produtos.txt"); BufferedWriter bw = new BufferedWriter(fw)) {
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        info = true;
                        String codigo = rs.getString(1);
                        String descricao = rs.getString(3).trim();
                        String valor = String.format("%.02f", rs.getDouble(2));
                        // Days are read as text, so a NULL column prints as null in its five
                        // columns.
                        String vencimento = rs.getString("PRODUTO_VENCIMENTO_DIAS");
                        if (descricao.length() > 20) {
                            descricao = descricao.substring(0, 20);
                        }

                        // %6s pads but never cuts, so a code longer than six characters, such as a
                        // barcode, widens the line and shifts the later fields.
                        String dados = (String.format("%6s", codigo) + "*" + "0" + String.format("%-20s", descricao) + String.format("%9s", valor) + String.format("%5s", vencimento) + "D");

                        // Unlike in the Toledo export, a write failure here is handled by the
                        // outer catch, which shows the error and skips the success dialog.
                        bw.write(dados);
                        bw.newLine();

                    }
                }
                if (info) {
                    JOptionPane.showMessageDialog(null, "Arquivo Produtos.txt gerado com sucesso!");
                } else {
                    JOptionPane.showMessageDialog(null, "Não existem produtos pesados para gerar o arquivo!");
                }
            }
        } catch (IOException | SQLException | HeadlessException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

    /**
     * Builds CADTXT.txt lines: a six-digit code, "P", the description padded to 22, the price in
     * cents as seven digits and three-digit days. Example: code 42, "Queijo", 12.50 and 10 days
     * give "000042PQueijo", 16 spaces, then 0001250010.
     */
    public static void TXT_ITENS_URANO_TOPMAX(String tipo) {

        try {
            boolean info = false;

            String sql = null;
            if (tipo.equals("I")) {
                sql = "select PRODUTO_ID, PRODUTO_VAL_VENDA, PRODUTO_DESCRICAO, PRODUTO_VENCIMENTO_DIAS from PRODUTOS where PRODUTO_UND='1' and PRODUTO_ATIVO='S'"; //SQL ID UNICO
            } else if (tipo.equals("C")) {
                sql = "select PRODUTO_CODIGO, PRODUTO_VAL_VENDA, PRODUTO_DESCRICAO, PRODUTO_VENCIMENTO_DIAS from PRODUTOS where PRODUTO_UND='1' and PRODUTO_ATIVO='S'"; //SQL COD BARRAS
            }
            try (FileWriter fw = new FileWriter("CADTXT.txt"); BufferedWriter bw = new BufferedWriter(fw)) {
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        info = true;

                        String cod = rs.getString(1);
                        Integer codigo = 0;
                        String descricao = rs.getString(3).trim();
                        // The price becomes whole cents: 12.50 formats as 12.50 or 12,50 depending
                        // on the locale, loses the separator and parses as 1250.
                        Integer valor = Integer.parseInt(String.format("%.02f", rs.getDouble(2)).replaceAll("[^0-9]", ""));
                        Integer vencimento = rs.getInt("PRODUTO_VENCIMENTO_DIAS");

                        if (descricao.length() > 22) {
                            descricao = descricao.substring(0, 22);
                        }
                        // A code that is null or blank stays 0. Codes longer than 6 characters
                        // keep their first six characters, and a non-numeric code throws
                        // NumberFormatException, which ends the export with its message.
                        if (cod != null && !cod.trim().isEmpty()) {
                            if (cod.length() > 6) {
                                codigo = Integer.parseInt(cod.substring(0, 6));
                            } else if (cod.equals("null")) {
                                codigo = 0;
                            } else {
                                codigo = Integer.parseInt(cod);
                            }

                        }
                        String dados = (String.format("%06d", codigo) + "P" + String.format("%-22s", descricao) + String.format("%07d", valor) + String.format("%03d", vencimento));

                        bw.write(dados);
                        bw.newLine();

                    }
                }
                if (info) {
                    JOptionPane.showMessageDialog(null, "Arquivo CADTXT.txt gerado com sucesso!");
                } else {
                    JOptionPane.showMessageDialog(null, "Não existem produtos pesados para gerar o arquivo!");
                }
            }
        } catch (IOException | SQLException | HeadlessException | NumberFormatException e) {
            // A NumberFormatException from a code or price is caught here as well, so one bad row
            // ends the export with its stack trace printed and its message shown. The writer has
            // already been closed at this point, so the lines written before that row stay in the
            // file.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

}
