package utils.persistencia.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Base dos objetos persistidos: o uuid e a data de criação são dados ao
 * persistir o objeto pela primeira vez
 */
@MappedSuperclass
public abstract class ObjetoPersistenteNovo implements Serializable {

    @Id
    private String uuid;
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;

    /**
     * Texto que representa o objeto para o usuário
     *
     * @return Texto do objeto
     */
    public abstract String getDisplay();

    @PrePersist
    public void prePersist() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            createDate = new Date();
        }
    }

    /**
     * Volta o objeto para não persistido, para que a próxima gravação o crie
     * novamente
     */
    public void clearPersistente() {
        uuid = null;
        createDate = null;
    }

    public String getUuid() {
        return uuid;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
