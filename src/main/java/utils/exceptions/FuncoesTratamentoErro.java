package utils.exceptions;

/**
 * Funções de apoio ao tratamento dos erros
 */
public class FuncoesTratamentoErro {

    /**
     * Retorna a causa mais interna da cadeia de exceções
     *
     * @param erro Exceção recebida
     * @return Causa mais interna ou a própria exceção quando não tem causa
     */
    public static Throwable retornaPrimeiraCausa(Throwable erro) {
        Throwable causa = erro;
        while (causa.getCause() != null && causa.getCause() != causa) {
            causa = causa.getCause();
        }
        return causa;
    }
}
