package banco_de_dados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import apoio.Mensagens;

public class Class_ConexaoTest {

    // as configuracoes do inicio chegam a Class_Conexao e a tabela de unidades tem o KG como id 1
    @Test
    public void conectaPelasConfiguracoesDoInicioELeUmaTabela() throws Exception {
        // Without the loaded configuration there is no connection to open.
        Mensagens.Iniciar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            assertNotNull(conn);
            try (ResultSet rs = conn.createStatement().executeQuery("select PRODUTO_UN_SIGLA from PRODUTOS_UNIDADES where PRODUTO_UN_ID=1")) {
                assertTrue(rs.next());
                // Trimmed, so padding in the stored abbreviation doesn't fail the comparison.
                assertEquals("KG", rs.getString(1).trim());
            }
        }
    }
}
