/*
 * Imports a sample NF-e XML twice into the new-scrap screen and checks the result. The checks
 * cover the filled fields, a supplier that is registered once and then reused, and a copy of the
 * XML in the server folder. The sample is rewritten into a temporary file with DOCUMENTO as the
 * supplier document. The supplier row for DOCUMENTO is deleted first, so the first import has to
 * create it and the second has to find it.
 */
package pecas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apoio.Mensagens;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.SwingUtilities;

import org.junit.Test;

import variaveis.Class_Variaveis_Estoque;

/**
 * Importacao da NF-e de teste (src/test/resources/nfe) na tela de nova sucata.
 */
public class Importar_XMLTest {

    /**
     * The access key in the sample's file name, which txt_sucata_chave must show after the import.
     */
    private static final String CHAVE = "35240158734126000170550010000043211739182644";
    // documento so deste teste, para o fornecedor ser sempre desconhecido no inicio
    private static final String DOCUMENTO = "58734126000251";

    /**
     * Counts the suppliers with DOCUMENTO; a count of 1 after two imports means the second import
     * reused the first one's row.
     */
    private static int Fornecedores() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select count(*) from FORNECEDORES where FORNECEDOR_DOCUMENTO = ?")) {
            Pstmt.setString(1, DOCUMENTO);
            try (ResultSet rs = Pstmt.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    @Test
    public void importaPreencheOsCamposCadastraOFornecedorUmaVezECopiaAoServidor() throws Exception {
        Mensagens.Iniciar();
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("delete from FORNECEDORES where FORNECEDOR_DOCUMENTO = ?")) {
            Pstmt.setString(1, DOCUMENTO);
            Pstmt.execute();
        }
        Path xml = Files.createTempFile("nfe", ".xml");
        // The file is read and written as UTF-8, with the sample's CNPJ element swapped for
        // DOCUMENTO.
        Files.write(xml, new String(Files.readAllBytes(new File("src/test/resources/nfe/" + CHAVE + "-procNFe.xml").toPath()), StandardCharsets.UTF_8)
                .replace("<CNPJ>58734126000170</CNPJ>", "<CNPJ>" + DOCUMENTO + "</CNPJ>").getBytes(StandardCharsets.UTF_8));
        // This is the copy the import is expected to place under CAMINHO_SERVIDOR. It is deleted
        // first, so exists() at the end only passes if this run wrote it.
        File servidor = new File(Class_Variaveis_Estoque.CAMINHO_SERVIDOR + "xmls nfe/" + CHAVE + "-procNFe.xml");
        servidor.delete();

        SwingUtilities.invokeAndWait(() -> {
            new Interface_Nova_Sucata();
            // The import runs on the event thread right after the screen is built, filling its
            // static fields.
            Class_Importar_XML.Get_NFE(xml.toString(), false);
        });
        // The supplier id set by the first import, compared with the one the second import fills
        // in.
        String id = Interface_Nova_Sucata.txt_sucata_id_for.getText();
        SwingUtilities.invokeAndWait(() -> {
            new Interface_Nova_Sucata();
            Class_Importar_XML.Get_NFE(xml.toString(), false);
        });

        assertEquals(CHAVE, Interface_Nova_Sucata.txt_sucata_chave.getText());
        assertEquals("4321", Interface_Nova_Sucata.txt_sucata_numero_nfe.getText());
        // The invoice value is shown in the dot-thousands, comma-decimals format.
        assertEquals("8.750,00", Interface_Nova_Sucata.txt_sucata_valor.getText());
        assertEquals("LEILOES FICTICIOS TESTE LTDA", Interface_Nova_Sucata.txt_sucata_fornecedor.getText());
        assertEquals(1, Fornecedores());
        assertEquals(id, Interface_Nova_Sucata.txt_sucata_id_for.getText());
        // The temporary XML is removed only when every assertion above has passed.
        assertTrue(servidor.exists());
        Files.delete(xml);
    }
}
