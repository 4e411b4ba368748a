/*
 * Holds one row of the inventory report: product ID, description and two quantities, with plain
 * getters and setters that Class_Relatorio_Inventario_Fields reads.
 */
package inventario;

public class Class_Relatorio_Inventario_Data_Set {
    private Integer PRODUTO_ID;
    private String PRODUTO_DESCRICAO;
    private Double PRODUTO_QNT_INVENTARIO;
    private Double PRODUTO_QNT;

    /**
     * The argument order differs from the field order: the third argument, produto_estoque, goes
     * into PRODUTO_QNT and the fourth, produto_estoque_inventario, into PRODUTO_QNT_INVENTARIO.
     * Swapping them exchanges the two report columns without any error.
     */
    public Class_Relatorio_Inventario_Data_Set(Integer produto_id,
                                               String produto_descricao,
                                               Double produto_estoque,
                                               Double produto_estoque_inventario) {

        this.PRODUTO_ID = produto_id;
        this.PRODUTO_DESCRICAO = produto_descricao;
        this.PRODUTO_QNT_INVENTARIO = produto_estoque_inventario;
        this.PRODUTO_QNT = produto_estoque;
    }

    public Integer getPRODUTO_ID() {
        return PRODUTO_ID;
    }

    public void setPRODUTO_ID(Integer info) {
        this.PRODUTO_ID = info;
    }

    public String getPRODUTO_DESCRICAO() {
        return PRODUTO_DESCRICAO;
    }

    public void setPRODUTO_DESCRICAO(String info) {
        this.PRODUTO_DESCRICAO = info;
    }


    public Double getPRODUTO_QNT_INVENTARIO() {
        return PRODUTO_QNT_INVENTARIO;
    }

    public void setPRODUTO_QNT_INVENTARIO(Double info) {
        this.PRODUTO_QNT_INVENTARIO = info;
    }

    public Double getPRODUTO_QNT() {
        return PRODUTO_QNT;
    }

    public void setPRODUTO_QNT(Double info) {
        this.PRODUTO_QNT = info;
    }

}
