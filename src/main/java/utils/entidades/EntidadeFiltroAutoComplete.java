package utils.entidades;

/**
 * Filtro de uma entidade escolhida por autocomplete
 */
public class EntidadeFiltroAutoComplete extends EntidadeFiltro {

    /**
     * @param nome   Nome do atributo pesquisado na entidade
     * @param classe Entidade pesquisada
     */
    public EntidadeFiltroAutoComplete(String nome, Class classe) {
        super(nome, classe);
    }
}
