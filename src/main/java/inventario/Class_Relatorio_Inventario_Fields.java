/*
 * Feeds a Vector of inventory rows to JasperReports one at a time. next moves a cursor along an
 * iterator taken at construction, and getFieldValue answers the report's field requests from the
 * row under that cursor.
 */
package inventario;

import java.util.Iterator;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class Class_Relatorio_Inventario_Fields implements JRDataSource {
    private final Iterator<Class_Relatorio_Inventario_Data_Set> iterator;
    private Class_Relatorio_Inventario_Data_Set cursor;

    public Class_Relatorio_Inventario_Fields(Vector<Class_Relatorio_Inventario_Data_Set> linhas) {
        this.iterator = linhas.iterator();
    }

    @Override
    public boolean next() throws JRException {
        // Once the iterator is exhausted the cursor keeps the last row; the report stops because
        // false is returned.
        boolean retorno = this.iterator.hasNext();
        if (retorno) {
            this.cursor = this.iterator.next();
        }
        return retorno;
    }

    @Override
    public Object getFieldValue(JRField nome) throws JRException {
        Object retorno;
        // The cursor is null until next has returned true once, so no field may be read before the
        // first call to next.
        Class_Relatorio_Inventario_Data_Set linha = this.cursor;

        if (nome.getName().equals("PRODUTO_ID")) {
            retorno = linha.getPRODUTO_ID();
        } else if (nome.getName().equals("PRODUTO_DESCRICAO")) {
            retorno = linha.getPRODUTO_DESCRICAO();
        } else if (nome.getName().equals("PRODUTO_QNT_INVENTARIO")) {
            retorno = linha.getPRODUTO_QNT_INVENTARIO();
        } else if (nome.getName().equals("PRODUTO_QNT")) {
            retorno = linha.getPRODUTO_QNT();
        } else {
            // Field names are matched exactly, including case; any other name in the report
            // template yields null rather than an error.
            retorno = null;
        }
        return retorno;
    }
}
