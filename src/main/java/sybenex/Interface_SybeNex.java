package sybenex;

import personalizados.IbrOptionpane;
import personalizados.Interface_Busca;

/**
 * SybeNex: consulta de produto. O produto digitado (barras, código ou ID) é procurado por
 * Class_Busca_Direta_Produto; quando não é achado, a busca por Class_Filtro_Produto escolhe o produto.
 */
public class Interface_SybeNex extends javax.swing.JInternalFrame {

    public Interface_SybeNex() {
        initComponents();
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txt_produto_id = new javax.swing.JTextField();

        setClosable(true);
        setTitle("SybeNex");
        addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
                // Focus goes to the product field whenever the frame is activated.
                txt_produto_id.grabFocus();
            }
        });

        jPanel1.setBackground(new java.awt.Color(252, 252, 252));
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Consultar Produto", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N

        jLabel1.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel1.setText("Produto (barras, código ou ID):");

        txt_produto_id.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_produto_id.setColumns(30);
        txt_produto_id.addActionListener(evt -> Consultar());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 10));
        jPanel1.add(jLabel1);
        jPanel1.add(txt_produto_id);
        getContentPane().add(jPanel1);

        pack();
    }

    // ENTER NO CAMPO: BUSCA DIRETA; SEM RESULTADO, ABRE A BUSCA POR DESCRIÇÃO
    private static void Consultar() {
        // The column order sets the choice array, so produto[0] in Escolher is PRODUTO_ID.
        if (!Class_Busca_Direta_Produto.Buscar_Produto()) {
            Escolher(Interface_Busca.Buscar("Localizar Produto", Class_Filtro_Produto::Filtro_Produtos, "PRODUTO_ID", "PRODUTO_CODIGO", "PRODUTO_BARRAS", "PRODUTO_DESCRICAO", "PRODUTO_ESTOQUE"));
        }
    }

    // O PRODUTO ESCOLHIDO NA BUSCA É CONSULTADO PELO SEU ID
    protected static void Escolher(String[] produto) {
        // Null means the search was closed without a choice. Nothing changes.
        if (produto != null) {
            // The chosen ID is written before the direct search runs again.
            txt_produto_id.setText(produto[0]);
            if (!Class_Busca_Direta_Produto.Buscar_Produto()) {
                IbrOptionpane.Show(null, "Produto não encontrado no estoque!");
            }
        }
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel jLabel1;
    /**
     * Static: each new frame replaces it, and the static Consultar and Escolher use the latest
     * one.
     */
    protected static javax.swing.JTextField txt_produto_id;

}
