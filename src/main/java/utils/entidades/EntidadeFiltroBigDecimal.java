package utils.entidades;

import java.math.BigDecimal;

/**
 * Filtro de um intervalo de valores do tipo BigDecimal. O filtro é repassado para a
 * pesquisa, que lê o início e o fim
 */
public class EntidadeFiltroBigDecimal extends EntidadeFiltro {

    private BigDecimal valorInicio;
    private BigDecimal valorFim;

    public EntidadeFiltroBigDecimal(String nome) {
        super(nome);
    }

    @Override
    protected Object getValorFiltro() {
        return valorInicio == null && valorFim == null ? null : this;
    }

    public BigDecimal getValorInicio() {
        return valorInicio;
    }

    public void setValorInicio(BigDecimal valorInicio) {
        this.valorInicio = valorInicio;
    }

    public BigDecimal getValorFim() {
        return valorFim;
    }

    public void setValorFim(BigDecimal valorFim) {
        this.valorFim = valorFim;
    }
}
