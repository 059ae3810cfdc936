/*
 * Pairs a notification type with an arbitrary payload object. The only constructor takes both
 * values, and neither is checked for null. Both fields can be replaced later through setters.
 */
package utils.viewer;

/**
 * Elemento para controle de notificação de movimentos nos Logs
 */
public class Notificacao {

    private TipoNotificacao tipo;
    private Object elemento;

    public Notificacao(TipoNotificacao tipo, Object elemento) {
        this.tipo = tipo;
        this.elemento = elemento;
    }

    public TipoNotificacao getTipo() {
        return tipo;
    }

    public void setTipo(TipoNotificacao tipo) {
        this.tipo = tipo;
    }

    public Object getElemento() {
        return elemento;
    }

    public void setElemento(Object elemento) {
        this.elemento = elemento;
    }

}
