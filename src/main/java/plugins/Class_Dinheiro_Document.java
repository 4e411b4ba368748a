package plugins;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de valores em dinheiro: recebe apenas os digitos ("1990") e mostra o texto no formato
 * brasileiro com 2 casas ("19,90"; "123456" -> "1.234,56"). As subclasses mudam as casas decimais
 * e se o sinal de menos e mantido.
 */
public class Class_Dinheiro_Document extends PlainDocument {

    private final int casas;
    private final boolean negativo;

    public Class_Dinheiro_Document() {
        this(2, false);
    }

    protected Class_Dinheiro_Document(int casas, boolean negativo) {
        this.casas = casas;
        this.negativo = negativo;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String texto = getText(0, getLength());
        // The new characters are merged at offs, then the whole text is rebuilt.
        Formatar(texto.substring(0, offs) + str + texto.substring(offs), a);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        String texto = getText(0, getLength());
        Formatar(texto.substring(0, offs) + texto.substring(offs + len), null);
    }

    // REFAZ O TEXTO A PARTIR DOS DIGITOS, COM AS CASAS DECIMAIS DO DOCUMENTO
    private void Formatar(String texto, AttributeSet a) throws BadLocationException {
        // Only digits survive, minus the leading zeros before the last digit. With 2 places,
        // "0,05" plus "9" gives "0059", then "59", then "0,59".
        String digitos = texto.replaceAll("[^0-9]", "").replaceFirst("^0+(?=.)", "");
        // The minus sign can sit anywhere in the text. A text of just "-" stays "-", because there
        // are no digits.
        String sinal = negativo && texto.contains("-") ? "-" : "";
        String novo = sinal;
        if (!digitos.isEmpty()) {
            // Three places give "#,##0.000". pt-BR uses "." for grouping and "," for decimals.
            DecimalFormat df = new DecimalFormat(casas > 0 ? "#,##0." + "0".repeat(casas) : "#,##0", new DecimalFormatSymbols(new Locale("pt", "BR")));
            novo = sinal + df.format(new BigDecimal(new BigInteger(digitos), casas));
        }
        // The super calls avoid re-entering these overrides.
        super.remove(0, getLength());
        super.insertString(0, novo, a);
    }
}
