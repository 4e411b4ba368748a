/*
 * Checks the check-digit validation in Class_Verifica_Bar_Code.Bar_Code on valid codes of 8, 12,
 * 13 and 14 digits and on one wrong 13-digit code, always passing 2 as the first argument.
 */
package estoque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerificaBarCodeTest {

    // EAN-8, UPC-A (12), EAN-13 e GTIN-14 validos; o EAN-13 errado mostra o digito esperado em label_digito_esperado
    @Test
    public void digitoVerificadorDe8_12_13e14Digitos() {
        // Bar_Code reports the expected digit on this static label, so the label is created before
        // any call.
        Interface_Cadastrar_Produto.label_digito_esperado = new javax.swing.JLabel();
        assertTrue(Class_Verifica_Bar_Code.Bar_Code(2, "96385074"));
        assertTrue(Class_Verifica_Bar_Code.Bar_Code(2, "036000291452"));
        assertTrue(Class_Verifica_Bar_Code.Bar_Code(2, "7894900011517"));
        assertTrue(Class_Verifica_Bar_Code.Bar_Code(2, "17894900011514"));
        // The same digits as the valid 13-digit code above, but ending in 0 instead of 7; the
        // label then shows 7.
        assertFalse(Class_Verifica_Bar_Code.Bar_Code(2, "7894900011510"));
        assertEquals("7", Interface_Cadastrar_Produto.label_digito_esperado.getText());
    }
}
