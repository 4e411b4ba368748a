/*
 * Checks the documents that format typed digits as Brazilian numbers, by attaching each to a
 * JTextField and reading back its text; tests that change the shared decimal-places setting
 * restore it in finally.
 */
package plugins;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

import variaveis.Class_Variaveis_Plugins;

public class DocumentsTest {

    /**
     * setText passes through the document's insertString, so the result is what the document made
     * of the digits.
     */
    private static String Texto(javax.swing.text.Document doc, String digitos) {
        JTextField field = new JTextField();
        field.setDocument(doc);
        field.setText(digitos);
        return field.getText();
    }

    @Test
    public void dinheiroRecebeDigitosEDevolveTextoBrasileiroQueOsChamadoresConvertem() {
        // Digits fill from the right as cents: 1990 becomes 19,90 and 123456 becomes 1.234,56,
        // which callers turn into 1234.56 by dropping dots and swapping the comma.
        assertEquals("19,90", Texto(new Class_Dinheiro_Document(), "1990"));
        String texto = Texto(new Class_Dinheiro_Document(), "123456");
        assertEquals("1.234,56", texto);
        assertEquals(1234.56, Double.parseDouble(texto.replace(".", "").replace(",", ".")), 0);
        assertEquals("0,00", Texto(new Class_Dinheiro_Document(), "0"));
        // The money document drops the minus sign, so -5 reads as 0,05.
        assertEquals("0,05", Texto(new Class_Dinheiro_Document(), "-5"));
    }

    @Test
    public void casasDecimaisDeCadaDocumento() {
        assertEquals("1,250", Texto(new Class_Tres_Casas_Document(), "1250"));
        assertEquals("1,9905", Texto(new Class_Dinheiro_Varias_Casas_Document(), "19905"));
        Integer casas = Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT;
        try {
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = 3;
            assertEquals("1.012,500", Texto(new Class_Quantidade_Document(), "1012500"));
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = 2;
            assertEquals("12,50", Texto(new Class_Quantidade_Document(), "1250"));
        } finally {
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = casas;
        }
    }

    @Test
    public void quantidadeGuardaOSinalDeMenos() {
        Integer casas = Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT;
        try {
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = 3;
            // Keeping only digits and the minus gives -12500 whatever separator the locale uses,
            // which three places turn into -12,500.
            String texto = Texto(new Class_Quantidade_Document(), String.format("%.03f", -12.5).replaceAll("[^0-9-]", ""));
            assertEquals("-12,500", texto);
            assertEquals(-12.5, Double.parseDouble(texto.replace(".", "").replace(",", ".")), 0);
        } finally {
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = casas;
        }
    }

    @Test
    public void digitarEApagarRefazOTexto() throws Exception {
        JTextField field = new JTextField();
        field.setDocument(new Class_Dinheiro_Document());
        field.setText("1990");
        // Appending 5 to the digits 1990 gives 19905, read as 199,05; removing the last character
        // restores 19,90.
        field.getDocument().insertString(field.getDocument().getLength(), "5", null);
        assertEquals("199,05", field.getText());
        field.getDocument().remove(field.getDocument().getLength() - 1, 1);
        assertEquals("19,90", field.getText());
    }
}
