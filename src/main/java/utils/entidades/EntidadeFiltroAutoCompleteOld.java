package utils.entidades;

/**
 * Filtro por autocomplete cujo valor é um ObjetoPersistente antigo
 */
public class EntidadeFiltroAutoCompleteOld extends EntidadeFiltro {

    public EntidadeFiltroAutoCompleteOld(String nome) {
        super(nome);
    }
}
