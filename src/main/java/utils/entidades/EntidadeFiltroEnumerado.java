package utils.entidades;

import java.util.Arrays;

/**
 * Filtro de vários valores de um enumerado
 */
public class EntidadeFiltroEnumerado extends EntidadeFiltro {

    /**
     * @param nome       Nome do atributo filtrado
     * @param enumerado  Enumerado cujos valores são as opções do filtro
     */
    public EntidadeFiltroEnumerado(String nome, Class<? extends Enum> enumerado) {
        super(nome);
        setListagem(Arrays.asList(enumerado.getEnumConstants()));
    }
}
