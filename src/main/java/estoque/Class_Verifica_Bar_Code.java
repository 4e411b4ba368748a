package estoque;

import java.awt.Color;

import javax.swing.JOptionPane;

/**
 * Checks the GTIN/EAN check digit, which is the last digit, for codes of up to 14 digits.
 */
public class Class_Verifica_Bar_Code {

    /**
     * Função para validar o dígito verificador do código de barras, para
     * códigos de até 12, 13 ou 14 dígitos (EAN-8, EAN-12, EAN-13 e 14 dígitos)
     *
     * @param local == local separa este metodo numero 1 indica que quer sair no
     * texto de Interface_Editar_Produto.label_digito_esperado e o numero 2 indica que quer sair no
     * texto de Interface_Cadastrar_Produto.label_digito_esperado
     */
    protected static boolean Bar_Code(Integer local, String codigo_barras) {
        // This stays false on any failure and for codes longer than 14 characters, because those
        // skip every branch.
        boolean inf = false;
        try {
            String Bar_Cod = null;
            Integer Impares = 0;
            Integer Pares = 0;
            Integer DG = 0;
            Integer Multiplo = 0;
            if (codigo_barras.length() <= 12) {
                // Left-padding with zeros lets a shorter code, such as an 8-digit one, be handled
                // as 12 digits. A non-numeric input goes to the catch block, which returns false.
                Bar_Cod = String.format("%012d", Long.parseLong(codigo_barras));

                //Primeiro soma as posicoes dos Digitos das posicoes impares e multiplica por 3;
                Impares = (Integer.parseInt(Bar_Cod.substring(0, 1)) + Integer.parseInt(Bar_Cod.substring(2, 3)) + Integer.parseInt(Bar_Cod.substring(4, 5)) + Integer.parseInt(Bar_Cod.substring(6, 7)) + Integer.parseInt(Bar_Cod.substring(8, 9)) + Integer.parseInt(Bar_Cod.substring(10, 11)));
                Impares = Impares * 3;

                //Segundo soma as posicoes pares
                Pares = (Integer.parseInt(Bar_Cod.substring(1, 2)) + Integer.parseInt(Bar_Cod.substring(3, 4)) + Integer.parseInt(Bar_Cod.substring(5, 6)) + Integer.parseInt(Bar_Cod.substring(7, 8)) + Integer.parseInt(Bar_Cod.substring(9, 10)));

                //Somando Ambos;
                DG = Impares + Pares;

                //Comparar os DG com este processo para ver o multiplo e subtrair com o DG
                for (int i = 1; i <= 100; i++) {
                    // The loop finds the next multiple of 10 strictly above the sum. Example: a
                    // sum of 57 gives 60 and the digit 3. A sum of 60 gives 70, and % 10 turns the
                    // 10 into 0.
                    if (DG < (i * 10)) {
                        Multiplo = (i * 10);
                        break;
                    }
                }
                DG = (Multiplo - DG) % 10;
                if (DG == Integer.parseInt(Bar_Cod.substring(11, 12))) {
                    inf = true;
                } else {
                    // On a mismatch, the expected digit is shown in the label of the editing
                    // screen (1) or the registration screen (2). Any other value of local only
                    // returns false.
                    if (local == 1) {
                        Interface_Editar_Produto.label_digito_esperado.setText(String.valueOf(DG));
                        Interface_Editar_Produto.label_digito_esperado.setForeground(Color.decode("#339900"));
                    } else if (local == 2) {
                        Interface_Cadastrar_Produto.label_digito_esperado.setText(String.valueOf(DG));
                        Interface_Cadastrar_Produto.label_digito_esperado.setForeground(Color.decode("#339900"));
                    }

                }
            } else if (codigo_barras.length() <= 13) {
                // Thirteen digits weigh index 0 and the even indexes by 1 and the odd indexes by
                // 3, from the left.
                Bar_Cod = String.format("%013d", Long.parseLong(codigo_barras));
                //Primeiro soma as posicoes dos Digitos das posicoes impares (peso 1);
                Impares = (Integer.parseInt(Bar_Cod.substring(0, 1)) + Integer.parseInt(Bar_Cod.substring(2, 3)) + Integer.parseInt(Bar_Cod.substring(4, 5)) + Integer.parseInt(Bar_Cod.substring(6, 7)) + Integer.parseInt(Bar_Cod.substring(8, 9)) + Integer.parseInt(Bar_Cod.substring(10, 11)));
                //Segundo soma as posicoes pares e multiplica por 3
                Pares = (Integer.parseInt(Bar_Cod.substring(1, 2)) + Integer.parseInt(Bar_Cod.substring(3, 4)) + Integer.parseInt(Bar_Cod.substring(5, 6)) + Integer.parseInt(Bar_Cod.substring(7, 8)) + Integer.parseInt(Bar_Cod.substring(9, 10)) + Integer.parseInt(Bar_Cod.substring(11, 12)));
                Pares = Pares * 3;

                //Somando Ambos;
                DG = Impares + Pares;

                //Comparar os DG com este processo para ver o multiplo e subtrair com o DG
                for (int i = 1; i <= 100; i++) {
                    if (DG < (i * 10)) {
                        Multiplo = (i * 10);
                        break;
                    }
                }
                DG = (Multiplo - DG) % 10;
                if (DG == Integer.parseInt(Bar_Cod.substring(12, 13))) {
                    inf = true;

                } else {
                    if (local == 1) {
                        Interface_Editar_Produto.label_digito_esperado.setText(String.valueOf(DG));
                        Interface_Editar_Produto.label_digito_esperado.setForeground(Color.decode("#339900"));
                    } else if (local == 2) {
                        Interface_Cadastrar_Produto.label_digito_esperado.setText(String.valueOf(DG));
                        Interface_Cadastrar_Produto.label_digito_esperado.setForeground(Color.decode("#339900"));
                    }
                }
            } else if (codigo_barras.length() <= 14) {
                // With 14 digits, the even indexes 0 through 12 take weight 3, so weight 3 falls
                // again on the digit next to the check digit.
                Bar_Cod = String.format("%014d", Long.parseLong(codigo_barras));
                //Primeiro soma as posicoes dos Digitos das posicoes impares e multiplica por 3;
                Impares = (Integer.parseInt(Bar_Cod.substring(0, 1)) + Integer.parseInt(Bar_Cod.substring(2, 3)) + Integer.parseInt(Bar_Cod.substring(4, 5)) + Integer.parseInt(Bar_Cod.substring(6, 7)) + Integer.parseInt(Bar_Cod.substring(8, 9)) + Integer.parseInt(Bar_Cod.substring(10, 11)) + Integer.parseInt(Bar_Cod.substring(12, 13)));
                Impares = Impares * 3;

                //Segundo soma as posicoes pares
                Pares = (Integer.parseInt(Bar_Cod.substring(1, 2)) + Integer.parseInt(Bar_Cod.substring(3, 4)) + Integer.parseInt(Bar_Cod.substring(5, 6)) + Integer.parseInt(Bar_Cod.substring(7, 8)) + Integer.parseInt(Bar_Cod.substring(9, 10)) + Integer.parseInt(Bar_Cod.substring(11, 12)));

                //Somando Ambos;
                DG = Impares + Pares;

                //Comparar os DG com este processo para ver o multiplo e subtrair com o DG
                for (int i = 1; i <= 100; i++) {
                    if (DG < (i * 10)) {
                        Multiplo = (i * 10);
                        break;
                    }
                }
                DG = (Multiplo - DG) % 10;
                if (DG == Integer.parseInt(Bar_Cod.substring(13, 14))) {
                    inf = true;

                } else {
                    if (local == 1) {
                        Interface_Editar_Produto.label_digito_esperado.setText(String.valueOf(DG));
                        Interface_Editar_Produto.label_digito_esperado.setForeground(Color.decode("#339900"));
                    } else if (local == 2) {
                        Interface_Cadastrar_Produto.label_digito_esperado.setText(String.valueOf(DG));
                        Interface_Cadastrar_Produto.label_digito_esperado.setForeground(Color.decode("#339900"));
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return inf;
    }

}
