package utils.exceptions;

/**
 * Exceção de regra da aplicação lançada pelos sistemas ao gravar ou excluir
 */
public class AplicacaoException extends Exception {

    public AplicacaoException(String mensagem) {
        super(mensagem);
    }
}
