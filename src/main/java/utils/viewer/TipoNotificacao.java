package utils.viewer;

/**
 * Define os tipos de movimentos nos Logs
 */
public enum TipoNotificacao {

    CRIADO, ALTERADO, EXCLUIDO;

}
