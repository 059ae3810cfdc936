package utils.entidades;

/**
 * Filtro de várias entidades escolhidas numa lista
 */
public class EntidadeFiltroList extends EntidadeFiltro {

    private final String nomeColunaSecundaria;

    /**
     * @param nome                 Nome do atributo filtrado
     * @param classe               Entidade listada
     * @param nomeColunaSecundaria Atributo da entidade listada mostrado ao lado
     *                             do display, ou nulo
     */
    public EntidadeFiltroList(String nome, Class classe, String nomeColunaSecundaria) {
        super(nome, classe);
        this.nomeColunaSecundaria = nomeColunaSecundaria;
    }

    public String getNomeColunaSecundaria() {
        return nomeColunaSecundaria;
    }
}
