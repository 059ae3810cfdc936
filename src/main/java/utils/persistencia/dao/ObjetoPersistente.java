package utils.persistencia.dao;

import java.io.Serializable;

/**
 * Base antiga dos objetos persistidos
 */
public abstract class ObjetoPersistente implements Serializable {

    /**
     * Texto que representa o objeto para o usuário
     *
     * @return Texto do objeto
     */
    public abstract String getDisplay();
}
