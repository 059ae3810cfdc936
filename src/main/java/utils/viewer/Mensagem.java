/*
 * Immutable message shown on screen, built with its title, text and type. All three are set once
 * in the constructor and are only read afterwards.
 */
package utils.viewer;

/**
 * Mensagem de validação e de aviso mostrada pela tela
 */
public class Mensagem {

    private final String titulo;
    private final String texto;
    private final TipoMensagem tipo;

    public Mensagem(String titulo, String texto, TipoMensagem tipo) {
        this.titulo = titulo;
        this.texto = texto;
        this.tipo = tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }

    public TipoMensagem getTipo() {
        return tipo;
    }
}
