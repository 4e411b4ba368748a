/*
 * Adapts a Vector of label rows to the JasperReports data source interface. The report engine
 * calls next to move to a row, then calls getFieldValue once per field, and this class answers by
 * matching the field name to a getter on the current row.
 */
package torraro;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Etiquetas_CDV_Fields implements JRDataSource {

    /**
     * The iterator is taken from the Vector at construction. Vector iterators are fail-fast, so
     * changing the Vector before filling finishes makes later next calls throw
     * ConcurrentModificationException.
     */
    private final Iterator<Class_Etiquetas_CDV_Data_Set> iterator;
    /**
     * Null until the first successful next, and it keeps the last row once the iterator is
     * exhausted.
     */
    private Class_Etiquetas_CDV_Data_Set cursor;

    public Class_Etiquetas_CDV_Fields(Vector<Class_Etiquetas_CDV_Data_Set> linhas) {

        this.iterator = linhas.iterator();
    }

    /**
     * Returns false when no rows remain and leaves cursor unchanged. An empty Vector yields false
     * on the first call, which gives the report zero rows.
     */
    public boolean next() throws JRException {

        boolean retorno = this.iterator.hasNext();

        if (retorno) {

            cursor = this.iterator.next();

        }

        return retorno;
    }

    /**
     * Must only be called after next has returned true, since cursor is null before that.
     */
    public Object getFieldValue(JRField nome) throws JRException {

        Class_Etiquetas_CDV_Data_Set linha = this.cursor;

        if (nome.getName().equals("SUCATA_ID")) {

            return linha.getSucataID();

        }

        if (nome.getName().equals("SUCATA_NUMERO_NFE")) {

            return linha.getSucataNumeroNFE();

        }

        if (nome.getName().equals("SUCATA_MARCA")) {

            return linha.getSucataMarca();

        }

        if (nome.getName().equals("SUCATA_MODELO")) {

            return linha.getSucataModelo();

        }
        if (nome.getName().equals("SUCATA_PLACA")) {

            return linha.getSucataPlaca();

        }

        if (nome.getName().equals("SUCATA_CHASSI")) {

            return linha.getSucataChassi();

        }

        if (nome.getName().equals("SUCATA_ANO")) {

            return linha.getSucataAno();

        }

        if (nome.getName().equals("PRODUTO_DESCRICAO")) {

            return linha.getProdutoDescricao();

        }

        if (nome.getName().equals("PRODUTO_ID")) {

            return linha.getProdutoID();

        }

        if (nome.getName().equals("PRODUTO_VALOR")) {

            return linha.getProdutoValor();

        }

        if (nome.getName().equals("PRODUTO_LOCALIZACAO")) {

            return linha.getProdutoLocalizacao();

        }

        // A field name not listed above gets null rather than an error.
        return null;
    }
}
