/*
 * Holds one label's worth of scrap vehicle and product data as a mutable bean.
 * Class_Gerar_Etiquetas_CDV builds one per product from a query row, and
 * Class_Etiquetas_CDV_Fields reads it back by report field name.
 */
package torraro;

/**
 * Every field is a boxed type that starts as null. A value is absent only if null is passed in or
 * set later, because the query fills them with getInt and getDouble, which give 0 for SQL NULL.
 */
public class Class_Etiquetas_CDV_Data_Set {

    private Integer SUCATA_ID = null;
    private Integer SUCATA_NUMERO_NFE = null;
    private String SUCATA_MARCA = null;
    private String SUCATA_MODELO = null;
    private String SUCATA_PLACA = null;
    private String SUCATA_CHASSI = null;
    private Integer SUCATA_ANO = null;
    private String PRODUTO_DESCRICAO = null;
    private Integer PRODUTO_ID = null;
    /**
     * Filled from the product's PRODUTO_VAL_VENDA column, not from a column named PRODUTO_VALOR.
     */
    private Double PRODUTO_VALOR = null;
    private String PRODUTO_LOCALIZACAO = null;

    /**
     * The parameter order matches the column order of the select in
     * Class_Gerar_Etiquetas_CDV.Data, which passes columns 1 to 11 positionally. Reordering the
     * parameters here requires reordering that call too.
     */
    public Class_Etiquetas_CDV_Data_Set(Integer sucata_id, Integer sucata_numero_nfe, String sucata_marca, String sucata_modelo, String sucata_placa,
            String sucata_chassi, Integer sucata_ano, String produto_descricao, Integer produto_id, Double produto_valor, String produto_localizacao) {

        this.SUCATA_ID = sucata_id;
        this.SUCATA_NUMERO_NFE = sucata_numero_nfe;
        this.SUCATA_MARCA = sucata_marca;
        this.SUCATA_MODELO = sucata_modelo;
        this.SUCATA_PLACA = sucata_placa;
        this.SUCATA_CHASSI = sucata_chassi;
        this.SUCATA_ANO = sucata_ano;
        this.PRODUTO_DESCRICAO = produto_descricao;
        this.PRODUTO_ID = produto_id;
        this.PRODUTO_VALOR = produto_valor;
        this.PRODUTO_LOCALIZACAO = produto_localizacao;

    }

    /**
     * Getters are looked up by Class_Etiquetas_CDV_Fields, which maps report field names of the
     * same spelling to them.
     */
    public Integer getSucataID() {

        return SUCATA_ID;
    }

    public void setSucataID(Integer info) {

        this.SUCATA_ID = info;
    }

    public Integer getSucataNumeroNFE() {

        return SUCATA_NUMERO_NFE;
    }

    public void setSucataNumeroNFE(Integer info) {

        this.SUCATA_NUMERO_NFE = info;
    }

    public String getSucataMarca() {

        return SUCATA_MARCA;
    }

    public void setSucataMarca(String info) {

        this.SUCATA_MARCA = info;
    }

    public String getSucataModelo() {

        return SUCATA_MODELO;
    }

    public void setSucataModelo(String info) {

        this.SUCATA_MODELO = info;
    }

    public String getSucataPlaca() {

        return SUCATA_PLACA;
    }

    public void setSucataPlaca(String info) {

        this.SUCATA_PLACA = info;
    }

    public String getSucataChassi() {

        return SUCATA_CHASSI;
    }

    public void setSucataChassi(String info) {

        this.SUCATA_CHASSI = info;
    }

    public Integer getSucataAno() {

        return SUCATA_ANO;
    }

    public void setSucataAno(Integer info) {

        this.SUCATA_ANO = info;
    }

    public String getProdutoDescricao() {

        return PRODUTO_DESCRICAO;
    }

    public void setProdutoDescricao(String info) {

        this.PRODUTO_DESCRICAO = info;
    }

    public Integer getProdutoID() {

        return PRODUTO_ID;
    }

    public void setProdutoID(Integer info) {

        this.PRODUTO_ID = info;
    }

    public Double getProdutoValor() {

        return PRODUTO_VALOR;
    }

    public void setProdutoValor(Double info) {

        this.PRODUTO_VALOR = info;
    }

    public String getProdutoLocalizacao() {

        return PRODUTO_LOCALIZACAO;
    }

    public void setProdutoLocalizacao(String info) {

        this.PRODUTO_LOCALIZACAO = info;
    }
}
