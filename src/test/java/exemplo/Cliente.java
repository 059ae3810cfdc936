/*
 * Persisted client of the example: the name is its display text, the limit and type feed
 * validation and filters, and the city is a many-to-one link, while the uuid and creation date
 * come from the inherited prePersist.
 */
package exemplo;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import utils.persistencia.dao.ObjetoPersistenteNovo;

/**
 * Cliente do exemplo: a entidade da tela de clientes
 */
@Entity
public class Cliente extends ObjetoPersistenteNovo {

    /**
     * These display labels, not the constant names, are what ClienteSistema matches when the
     * advanced search gives a text for tipo.
     */
    public enum Tipo {
        COMUM("Comum"), ESPECIAL("Especial");

        private final String display;

        Tipo(String display) {
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }
    }

    private String nome;
    private BigDecimal limite;
    /**
     * Stored by constant name, so renaming COMUM or ESPECIAL changes what existing rows must hold.
     */
    @Enumerated(EnumType.STRING)
    private Tipo tipo;
    /**
     * No cascade is declared, so the Cidade must already be persisted when the client is.
     */
    @ManyToOne
    private Cidade cidade;

    public Cliente() {
    }

    public Cliente(String nome, BigDecimal limite, Tipo tipo, Cidade cidade) {
        this.nome = nome;
        this.limite = limite;
        this.tipo = tipo;
        this.cidade = cidade;
    }

    @Override
    public String getDisplay() {
        return nome;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public BigDecimal getLimite() {
        return limite;
    }

    public void setLimite(BigDecimal limite) {
        this.limite = limite;
    }

    public Tipo getTipo() {
        return tipo;
    }

    public void setTipo(Tipo tipo) {
        this.tipo = tipo;
    }

    public Cidade getCidade() {
        return cidade;
    }

    public void setCidade(Cidade cidade) {
        this.cidade = cidade;
    }
}
