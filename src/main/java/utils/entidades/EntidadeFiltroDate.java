package utils.entidades;

import java.util.Date;

/**
 * Filtro de um intervalo de valores do tipo Date. O filtro é repassado para a
 * pesquisa, que lê o início e o fim
 */
public class EntidadeFiltroDate extends EntidadeFiltro {

    private Date valorInicio;
    private Date valorFim;

    public EntidadeFiltroDate(String nome) {
        super(nome);
    }

    @Override
    protected Object getValorFiltro() {
        return valorInicio == null && valorFim == null ? null : this;
    }

    public Date getValorInicio() {
        return valorInicio;
    }

    public void setValorInicio(Date valorInicio) {
        this.valorInicio = valorInicio;
    }

    public Date getValorFim() {
        return valorFim;
    }

    public void setValorFim(Date valorFim) {
        this.valorFim = valorFim;
    }
}
