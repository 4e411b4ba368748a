/*
 * Imports an electronic invoice XML file (NF-e or NFC-e) into the scrap-purchase form. Get_NFE
 * reads the file, unmarshals it with JAXB into a TNfeProc, and writes the access key, invoice
 * number and total into static fields of Interface_Nova_Sucata. It passes the issuer's data to
 * FORNECEDOR, which finds a supplier with the same document digits or inserts a new one, then
 * fills the supplier id and name fields. Last, the file is copied into a server folder chosen by
 * the invoice model, unless a file for that key is already there. Errors are logged through
 * Class_Save_Erros and shown in a dialog instead of reaching the caller.
 */
package pecas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import nfe.envio.br.inf.portalfiscal.nfe.TNfeProc;

import org.apache.commons.lang.StringUtils;

import personalizados.IbrOptionpane;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Estoque;

public class Class_Importar_XML {

    /**
     * Fills the form from the file at caminhoNfe. A path that does not exist is ignored without
     * any message. Once the file is found, any exception from reading, parsing, reading fields or
     * copying is caught at the end, so callers never see it.
     */
    protected static void Get_NFE(String caminhoNfe, boolean transferencia) {
        File arquivoNfe = new File(caminhoNfe);
        String chave_acesso = null;
        String modelo = null;

        //verifica existencia
        if (arquivoNfe.exists()) {
            String caminho_xml = arquivoNfe.getAbsolutePath();
            try {
                //carrega a NF-e
                String XML = lerXML(caminho_xml);
                // Drops everything before the root element, such as an XML declaration. If
                // "<nfeProc" is absent, indexOf gives -1 and substring throws, which ends in the
                // catch block.
                int index = XML.indexOf("<nfeProc");
                XML = XML.substring(index, XML.length());

                TNfeProc wNfe = getNFe(XML);

                if (wNfe != null) {
                    // Keeps only the digits of the infNFe Id attribute, so a letter prefix such as
                    // "NFe" is removed and the 44-digit key remains.
                    chave_acesso = StringUtils.defaultString(wNfe.getNFe().getInfNFe().getId(), "").replaceAll("[^0-9]", "");
                    String numero = StringUtils.defaultString(wNfe.getNFe().getInfNFe().getIde().getNNF(), "");
                    // Model "65" is an NFC-e. It decides the server folder below and is not shown
                    // on the form.
                    modelo = wNfe.getNFe().getInfNFe().getIde().getMod();
                    // A missing total falls back to "0.00". Commas are turned into dots so
                    // Double.parseDouble accepts the value.
                    String valor_nota = StringUtils.defaultString(wNfe.getNFe().getInfNFe().getTotal().getICMSTot().getVNF(), "0.00").replace(",", ".");

                    Interface_Nova_Sucata.txt_sucata_chave.setText(chave_acesso);
                    Interface_Nova_Sucata.txt_sucata_numero_nfe.setText(numero);
                    Interface_Nova_Sucata.txt_sucata_valor.setDocument(new Class_Dinheiro_Document());
                    // Formats to two decimals, then keeps digits only, so 1234.5 becomes "123450"
                    // whatever decimal separator the default locale uses.
                    Interface_Nova_Sucata.txt_sucata_valor.setText(String.format("%.02f", Double.parseDouble(valor_nota)).replaceAll("[^0-9]", ""));

                    //fornecedor
                    String fornecedor_nome = StringUtils.defaultString(wNfe.getNFe().getInfNFe().getEmit().getXNome(), "").trim();
                    // These address fields are read without a null default. A missing one throws,
                    // skipping FORNECEDOR and the server copy and ending in the catch block.
                    String fornecedor_logradouro = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXLgr().trim();
                    String fornecedor_numero = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getNro().trim();
                    String fornecedor_bairro = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXBairro().trim();
                    String fornecedor_cidade = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXMun().trim();
                    String fornecedor_uf = String.valueOf(wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getUF()).toUpperCase().trim();
                    String fornecedor_cep = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getCEP().replaceAll("[^0-9]", "");
                    String fornecedor_ibge = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getCMun().replaceAll("[^0-9]", "");
                    String fornecedor_fantasia = "";
                    String fornecedor_cnpj = "";
                    String fornecedor_ie = "";
                    String fornecedor_complemento = "";
                    String fornecedor_fone = "";

                    // CPF is checked before CNPJ, and either one lands in fornecedor_cnpj as
                    // digits only. If both are absent it stays "", and FORNECEDOR then matches
                    // only a stored document with no digits.
                    if (wNfe.getNFe().getInfNFe().getEmit().getCPF() != null) {
                        fornecedor_cnpj = StringUtils.defaultString(wNfe.getNFe().getInfNFe().getEmit().getCPF(), "").replaceAll("[^0-9]", "");
                    } else if (wNfe.getNFe().getInfNFe().getEmit().getCNPJ() != null) {
                        fornecedor_cnpj = StringUtils.defaultString(wNfe.getNFe().getInfNFe().getEmit().getCNPJ(), "").replaceAll("[^0-9]", "");
                    }

                    if (wNfe.getNFe().getInfNFe().getEmit().getIE() != null) {
                        fornecedor_ie = wNfe.getNFe().getInfNFe().getEmit().getIE().replaceAll("[^0-9]", "");
                    }

                    if (wNfe.getNFe().getInfNFe().getEmit().getXFant() != null) {
                        fornecedor_fantasia = wNfe.getNFe().getInfNFe().getEmit().getXFant().trim();
                    }

                    if (wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXCpl() != null) {
                        fornecedor_complemento = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXCpl().trim();
                    }

                    if (wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getFone() != null) {
                        fornecedor_fone = wNfe.getNFe().getInfNFe().getEmit().getEnderEmit().getFone().replaceAll("[^0-9]", "");
                    }

                    // Reached only when unmarshalling returned an object, so the supplier lookup
                    // always runs after the form's key, number and value are set.
                    FORNECEDOR(fornecedor_nome, fornecedor_fantasia, fornecedor_cnpj, fornecedor_ie, fornecedor_logradouro, fornecedor_numero,
                            fornecedor_complemento, fornecedor_bairro, fornecedor_cidade, fornecedor_uf, fornecedor_cep, fornecedor_ibge, fornecedor_fone);
                }

                // Both values are set only inside the parse branch above, so no copy happens for a
                // file that did not parse.
                if (chave_acesso != null && modelo != null) {
                    String diretorio = "xmls nfe";

                    if (modelo.equals("65")) {
                        diretorio = "xmls nfce";
                    }

                    // CAMINHO_SERVIDOR is concatenated directly, so it must end with a separator.
                    // The name is the digit-only key plus "-procNFe.xml", for NFC-e files too.
                    File file = new File(Class_Variaveis_Estoque.CAMINHO_SERVIDOR + diretorio + "/" + chave_acesso + "-procNFe.xml");

                    //verifica se já existe no servidor
                    if (!file.exists()) {
                        Path origem = Paths.get(arquivoNfe.getAbsolutePath());
                        Path destino = Paths.get(file.getAbsolutePath());

                        //copia para o servidor
                        Files.copy(origem, destino);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Class_Save_Erros.Save_Erros("COMPRAS", "CLASS_IMPORTAR_XML", e.toString());
                IbrOptionpane.Show(null, "GetNFE error : " + e.toString());
            }
        }
    }

    /**
     * Reads the file as UTF-8, the NF-e encoding, and drops all line breaks. The XML is returned
     * as a single line.
     */
    private static String lerXML(String fileXML) throws IOException {
        StringBuilder xml = new StringBuilder();

        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileXML), StandardCharsets.UTF_8))) {
            String linha;
            while ((linha = in.readLine()) != null) {
                xml.append(linha);
            }
        }

        return xml.toString();
    }

    /**
     * Builds a new JAXBContext on every call and unmarshals the string as a TNfeProc, whatever the
     * root element's name. A JAXBException is logged, then rethrown as a plain Exception with only
     * its text.
     */
    private static TNfeProc getNFe(String xml) throws Exception {
        try {
            JAXBContext context = JAXBContext.newInstance(TNfeProc.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            return unmarshaller.unmarshal(new StreamSource(new StringReader(xml)), TNfeProc.class).getValue();
        } catch (JAXBException ex) {
            Class_Save_Erros.Save_Erros("COMPRAS", "CLASS_IMPORTAR_XML", ex.toString());
            throw new Exception(ex.toString());
        }
    }

    /**
     * Sets txt_sucata_id_for and txt_sucata_fornecedor either from an existing supplier or from a
     * newly inserted one. Each query opens its own connection. Any failure is logged and shown as
     * a generic message, leaving those fields unchanged.
     */
    private static void FORNECEDOR(String nome, String fantasia, String cnpj, String ie, String logradouro, String numero, String complemento, String bairro, String cidade, String uf, String cep, String ibge, String fone) {
        try {
            boolean info = false;

            // Loads every supplier and compares in Java, because stored documents may hold
            // punctuation that has to be stripped to digits before comparing.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO from FORNECEDORES")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The first supplier whose digits equal cnpj wins, and the loop stops
                        // there, so duplicates after it are never seen.
                        if (rs.getString(3).replaceAll("[^0-9]", "").equals(cnpj)) {
                            Interface_Nova_Sucata.txt_sucata_id_for.setText(rs.getString(1));
                            Interface_Nova_Sucata.txt_sucata_fornecedor.setText(rs.getString(2));
                            info = true;

                            break;
                        }
                    }
                }
            }

            //se não encontrar o fornecedor, cadastra ele
            if (info != true) {
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                // The date is formatted and parsed again below, which gives today's midnight in
                // the default time zone.
                String cadastro = df.format(new Date());
                Integer cidade_id = 0;

                //busca o id da cidade
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID from CIDADES where CIDADE_UF=? and upper(CIDADE_NOME) containing (?)")) {
                    Pstmt.setString(1, uf);
                    Pstmt.setString(2, cidade);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            cidade_id = rs.getInt(1);
                        }
                    }
                }

                //insere o fornecedor
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into FORNECEDORES(FORNECEDOR_NOME,FORNECEDOR_TIPO,FORNECEDOR_DOCUMENTO,FORNECEDOR_RG_IE,FORNECEDOR_LOGRADOURO,"
                        + "FORNECEDOR_BAIRRO,FORNECEDOR_NUMERO,FORNECEDOR_COMPLEMENTO,FORNECEDOR_CIDADE,FORNECEDOR_CEP,FORNECEDOR_IBGE,FORNECEDOR_SEXO,"
                        + "FORNECEDOR_EST_CIVIL,FORNECEDOR_TELEFONE,FORNECEDOR_CELULAR,FORNECEDOR_CADASTRO,FORNECEDOR_EMAIL,FORNECEDOR_LOGRADOURO_ENT,"
                        + "FORNECEDOR_BAIRRO_ENT,FORNECEDOR_NUMERO_ENT,FORNECEDOR_COMPLEMENTO_ENT,FORNECEDOR_CIDADE_ENT,FORNECEDOR_CEP_ENT,FORNECEDOR_IBGE_ENT,"
                        + "FORNECEDOR_OBSERVACOES,FORNECEDOR_FOTO,FORNECEDOR_NASCIMENTO,FORNECEDOR_FANTASIA) values(?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?) returning FORNECEDOR_ID")) {
                    Pstmt.setString(1, nome);
                    // A CPF (11 digits) is a person, "F"; a CNPJ a company, "J".
                    Pstmt.setString(2, cnpj.length() == 11 ? "F" : "J");
                    Pstmt.setString(3, cnpj);
                    Pstmt.setString(4, ie);
                    Pstmt.setString(5, logradouro);
                    Pstmt.setString(6, bairro);
                    Pstmt.setString(7, numero);
                    Pstmt.setString(8, complemento);
                    Pstmt.setInt(9, cidade_id);
                    Pstmt.setString(10, cep);
                    Pstmt.setString(11, ibge);
                    // Fields the invoice does not carry, such as sex, marital status, delivery
                    // address, email and photo, are stored as 0, empty text or NULL.
                    Pstmt.setInt(12, 0);
                    Pstmt.setInt(13, 0);
                    Pstmt.setString(14, fone);
                    Pstmt.setString(15, "");
                    Pstmt.setDate(16, new java.sql.Date(df.parse(cadastro).getTime()));
                    Pstmt.setString(17, "");
                    Pstmt.setString(18, "");
                    Pstmt.setString(19, "");
                    Pstmt.setString(20, "");
                    Pstmt.setString(21, "");
                    Pstmt.setInt(22, 0);
                    Pstmt.setString(23, "");
                    Pstmt.setString(24, "");
                    Pstmt.setString(25, "");
                    Pstmt.setNull(26, Types.BLOB);
                    Pstmt.setNull(27, Types.DATE);
                    Pstmt.setString(28, fantasia);

                    // The insert uses a RETURNING clause, so it is run with executeQuery and
                    // yields the new FORNECEDOR_ID as a one-row result.
                    ResultSet rs = Pstmt.executeQuery();
                    if (rs.next()) {
                        Interface_Nova_Sucata.txt_sucata_id_for.setText(String.valueOf(rs.getInt(1)));
                        Interface_Nova_Sucata.txt_sucata_fornecedor.setText(nome);
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("COMPRAS", "CLASS_IMPORTAR_XML", e.toString());
            IbrOptionpane.Show(null, "Ocorreu um erro ao buscar / cadastrar o Fornecedor da nota!");
        }
    }
}
