package utils.viewer;

/**
 * Define os tipos de mensagens para o jsf
 */
public enum TipoMensagem {
    ALERT, INFO;

    @Override
    public String toString() {
        switch (this) {
            case ALERT:
                return "alert";
            case INFO:
                return "info";
        }
        return "alert";
    }
}
