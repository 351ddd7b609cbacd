// Stand-in for the ERP's persistence layer (jape) (the ERP is not to be had).
package br.com.meldaria.jape.vo;

public interface EntityVO {
}
