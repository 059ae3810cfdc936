package exemplo;

import javax.persistence.Entity;

import utils.persistencia.dao.ObjetoPersistenteNovo;

/**
 * Cidade do exemplo: a entidade listada no filtro de lista dos clientes
 */
@Entity
public class Cidade extends ObjetoPersistenteNovo {

    private String nome;
    private String uf;

    public Cidade() {
    }

    public Cidade(String nome, String uf) {
        this.nome = nome;
        this.uf = uf;
    }

    /**
     * The name is the text shown to the user, for example in the list filter texts, "Recife, São
     * Paulo".
     */
    @Override
    public String getDisplay() {
        return nome;
    }

    public String getNome() {
        return nome;
    }

    public String getUf() {
        return uf;
    }
}
