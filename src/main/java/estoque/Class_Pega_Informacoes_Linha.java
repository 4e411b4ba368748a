/*
 * Copies the selected row of Table_Fornecedores or Table_Baixas on Interface_Editar_Produto into
 * that screen's matching input fields. Each method first resets its fields to blank or zero. It
 * then reads the columns in order: text is copied, a date column is parsed, and numeric columns
 * are rewritten as digit-only strings. An exception stops the filling where it happens and is
 * shown in a dialog.
 */
package estoque;

import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Pega_Informacoes_Linha {
    
    /**
     * Columns 0 to 4 of Table_Fornecedores are id, "id. description", date, quantity and value.
     * They go into the txt_fornecedor_compra_* fields.
     */
    protected static void Pega_Informacoes(){
      // The row is read once, before the try. getSelectedRow gives -1 when no row is selected.
      int row= Interface_Editar_Produto.Table_Fornecedores.getSelectedRow();
        try {
            
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            
            // The reset comes first, so a cell that is empty or fails to parse leaves a blank or
            // zero field instead of the previous row's value.
            Interface_Editar_Produto.txt_fornecedor_compra_id.setText("");
            Interface_Editar_Produto.txt_fornecedor_compra_forne_id.setText("");
            Interface_Editar_Produto.txt_fornecedor_compra_forne_desc.setText("");
            Interface_Editar_Produto.txt_fornecedor_compra_data.setDate(null);
            Interface_Editar_Produto.txt_fornecedor_compra_qnt.setDocument(new Class_Quantidade_Document());
            Interface_Editar_Produto.txt_fornecedor_compra_qnt.setText("0");
            Interface_Editar_Produto.txt_fornecedor_compra_valor.setDocument(new Class_Dinheiro_Document());
            Interface_Editar_Produto.txt_fornecedor_compra_valor.setText("0");

            Interface_Editar_Produto.txt_fornecedor_compra_id.setText(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 0)));
            
            // coluna 1 no formato "id. descricao"
            if(!String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 1)).trim().isEmpty()){
                // A non-empty cell must contain a dot. The id is the text before the first dot
                // with non-digits removed, and the description is the trimmed rest. For example,
                // "12. Fornecedor A" gives "12" and "Fornecedor A".
                Interface_Editar_Produto.txt_fornecedor_compra_forne_id.setText(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 1)).substring(0, String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 1)).indexOf(".")).replaceAll("[^0-9]",""));
                Interface_Editar_Produto.txt_fornecedor_compra_forne_desc.setText(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 1)).substring(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 1)).indexOf(".") + 1, String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 1)).length()).trim());
            }
            
            if(!String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 2)).trim().isEmpty()){
                // The date is parsed as dd/MM/yyyy. An empty cell keeps the null date set by the
                // reset.
                Interface_Editar_Produto.txt_fornecedor_compra_data.setDate(df.parse(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 2))));
            }

            Interface_Editar_Produto.txt_fornecedor_compra_qnt.setDocument(new Class_Quantidade_Document());
            // The comma becomes a dot for parseDouble. The value is then formatted with
            // CASAS_DECIMAIS_QNT decimals and every non-digit is stripped. With 3 places, "1,5"
            // gives 1.500 and then "1500". A cell like "1.234,5" turns into "1.234.5", which
            // parseDouble rejects.
            Interface_Editar_Produto.txt_fornecedor_compra_qnt.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", Double.parseDouble(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 3)).replace(",", "."))).replaceAll("[^0-9]",""));
            
            Interface_Editar_Produto.txt_fornecedor_compra_valor.setDocument(new Class_Dinheiro_Document());
            // Money is handled the same way with two decimals, so "12,5" gives 12.50 and then
            // "1250".
            Interface_Editar_Produto.txt_fornecedor_compra_valor.setText(String.format("%.02f", Double.parseDouble(String.valueOf(Interface_Editar_Produto.Table_Fornecedores.getValueAt(row, 4)).replace(",", "."))).replaceAll("[^0-9]",""));

            // Selects that row alone again, with column 0 as the lead cell.
            Interface_Editar_Produto.Table_Fornecedores.changeSelection(row, 0, false, false);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }       
    }
    /**
     * The same flow applies to Table_Baixas, whose columns 0 to 3 are id, motive, quantity and
     * cost. They go into the txt_baixa_* fields.
     */
    protected static void Pega_Informacoes_Baixa(){
      int row= Interface_Editar_Produto.Table_Baixas.getSelectedRow();
        try {

            Interface_Editar_Produto.txt_baixa_id.setText("");
            Interface_Editar_Produto.txt_baixa_motivo.setText("");
            Interface_Editar_Produto.txt_baixa_qnt.setDocument(new Class_Quantidade_Document());
            Interface_Editar_Produto.txt_baixa_qnt.setText("0");
            Interface_Editar_Produto.txt_baixa_custo.setDocument(new Class_Dinheiro_Document());
            Interface_Editar_Produto.txt_baixa_custo.setText("0");

            Interface_Editar_Produto.txt_baixa_id.setText(String.valueOf(Interface_Editar_Produto.Table_Baixas.getValueAt(row, 0)));
            
            Interface_Editar_Produto.txt_baixa_motivo.setText(String.valueOf(Interface_Editar_Produto.Table_Baixas.getValueAt(row, 1)));

            Interface_Editar_Produto.txt_baixa_qnt.setDocument(new Class_Quantidade_Document());
            // A leading "R$ " is removed before the comma swap, so "R$ 2,5" parses as 2.5 before
            // the digit-only formatting.
            Interface_Editar_Produto.txt_baixa_qnt.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", Double.parseDouble(String.valueOf(Interface_Editar_Produto.Table_Baixas.getValueAt(row, 2)).replace("R$ ", "").replace(",", "."))).replaceAll("[^0-9]",""));

            
            Interface_Editar_Produto.txt_baixa_custo.setDocument(new Class_Dinheiro_Document());
            // Cost always gets two decimals, so "R$ 7,3" gives 7.30 and then "730".
            Interface_Editar_Produto.txt_baixa_custo.setText(String.format("%.02f", Double.parseDouble(String.valueOf(Interface_Editar_Produto.Table_Baixas.getValueAt(row, 3)).replace("R$ ", "").replace(",", "."))).replaceAll("[^0-9]",""));

            Interface_Editar_Produto.Table_Baixas.changeSelection(row, 0, false, false);

        } catch (Exception e) {
            // Fields filled before the exception keep their new values; the rest stay at the reset
            // defaults.
            JOptionPane.showMessageDialog(null, e.toString());
        }       
    }
}
